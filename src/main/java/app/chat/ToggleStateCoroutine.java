/*
 * Coroutine body that copies the Boolean held in the fingerprint State into the local
 * MutableState. When a callback is present, it then calls it with the inverse of that State's
 * value. create copies the three captured values into a new instance per continuation. invoke
 * builds one instance and runs its body directly, and invokeSuspend has no suspension point.
 */
package app.chat;

import kotlin.Unit;

public final class ToggleStateCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final kotlin.jvm.functions.Function1 $onCancel;
    public final androidx.compose.runtime.State $fingerprintState;
    public final androidx.compose.runtime.MutableState $value$delegate;

    public ToggleStateCoroutine(kotlin.jvm.functions.Function1 function1, androidx.compose.runtime.State mutableStateHolder, androidx.compose.runtime.MutableState mutableState, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.$onCancel = function1;
        this.$fingerprintState = mutableStateHolder;
        this.$value$delegate = mutableState;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        androidx.compose.runtime.State mutableStateHolder = this.$fingerprintState;
        androidx.compose.runtime.MutableState mutableState = this.$value$delegate;
        return new ToggleStateCoroutine(this.$onCancel, mutableStateHolder, mutableState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A new instance is made for each invoke. The receiver only holds the captured callback
        // and states.
        ToggleStateCoroutine toggleStateCoroutine = (ToggleStateCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // The body's result is discarded and invoke always returns Unit.INSTANCE.
        toggleStateCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        androidx.compose.runtime.State mutableStateHolder = this.$fingerprintState;
        // Both reads of the State unbox, so a null there throws NullPointerException. For example,
        // a State of true sets the delegate to true, and the callback then gets false.
        this.$value$delegate.setValue(Boolean.valueOf(((Boolean) mutableStateHolder.getValue()).booleanValue()));
        kotlin.jvm.functions.Function1 function1 = this.$onCancel;
        // A null $onCancel is allowed: the copy into the delegate still happens, and only the
        // callback is skipped.
        if (function1 != null) {
            function1.invoke(Boolean.valueOf(!((Boolean) mutableStateHolder.getValue()).booleanValue()));
        }
        return Unit.INSTANCE;
    }
}
