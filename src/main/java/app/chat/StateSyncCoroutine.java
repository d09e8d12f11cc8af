/*
 * Coroutine body that copies a Boolean from one Compose MutableState into another in a single
 * resumption. create builds a new instance with the same two states, and invoke runs it at once on
 * Unit.
 */
package app.chat;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class StateSyncCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final androidx.compose.runtime.MutableState source;
    public final androidx.compose.runtime.MutableState target;

    public StateSyncCoroutine(androidx.compose.runtime.MutableState source, androidx.compose.runtime.MutableState
            target, Continuation continuation) {
        super(2, continuation);
        this.source = source;
        this.target = target;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new StateSyncCoroutine(source, target, continuation);
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        return ((StateSyncCoroutine) create((CoroutineScope) p0, (Continuation) p1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object p0) {
        ResultKt.throwOnFailure(p0);
        // The value read must be a Boolean or null, otherwise the cast throws ClassCastException;
        // a null is copied across as null.
        Boolean value = (Boolean) this.source.getValue();
        // Readers of target see the copied value from here on; a later change to source does not
        // reach target until this coroutine runs again.
        this.target.setValue(value);
        return Unit.INSTANCE;
    }
}
