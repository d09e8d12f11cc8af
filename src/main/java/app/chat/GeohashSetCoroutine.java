/*
 * Coroutine body that passes a geohash to a LocationNotesManager's setGeohash in a single
 * resumption. create builds a fresh instance with the same manager and geohash, and invoke starts
 * it on Unit, so each launch makes exactly one setGeohash call.
 */
package app.chat;

import com.pelrofen.zemzeme.nostr.LocationNotesManager;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class GeohashSetCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LocationNotesManager manager;
    public final String geohash;

    public GeohashSetCoroutine(LocationNotesManager manager, String geohash,
            Continuation continuation) {
        super(2, continuation);
        this.manager = manager;
        this.geohash = geohash;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new GeohashSetCoroutine(manager, geohash, continuation);
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        return ((GeohashSetCoroutine) create((CoroutineScope) p0, (Continuation) p1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object p0) {
        // throwOnFailure rethrows if the resume value is a failure result, so setGeohash is
        // reached only on a successful start; the geohash is passed as stored, without validation.
        ResultKt.throwOnFailure(p0);
        this.manager.setGeohash(this.geohash);
        return Unit.INSTANCE;
    }
}
