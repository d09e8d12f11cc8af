/*
 * Coroutine body that turns on location channels through a LocationChannelManager, if one was
 * supplied. create copies the manager into a fresh instance and invoke runs it at once on Unit, so
 * the work happens in a single resumption.
 */
package app.chat;

import com.pelrofen.zemzeme.geohash.LocationChannelManager;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class LocationEnableCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LocationChannelManager manager;

    public LocationEnableCoroutine(LocationChannelManager manager, Continuation continuation) {
        super(2, continuation);
        this.manager = manager;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LocationEnableCoroutine(manager, continuation);
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        return ((LocationEnableCoroutine) create((CoroutineScope) p0, (Continuation) p1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object p0) {
        // A failed resume value is rethrown before the manager is touched.
        ResultKt.throwOnFailure(p0);
        LocationChannelManager manager = this.manager;
        // A null manager is accepted and makes the coroutine a no-op that still completes with
        // Unit; reading the field into a local keeps the check and the call on the same reference.
        if (manager != null) {
            manager.enableLocationChannels();
        }
        return Unit.INSTANCE;
    }
}
