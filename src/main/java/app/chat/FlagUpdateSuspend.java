/*
 * A suspend lambda that, when enabled is true, calls ResourceIcons.FlagUpdate with true, the
 * context, the authenticator, state and onDone. When enabled is false, it only sets state to
 * Boolean.TRUE. invoke runs a fresh copy made by create and returns Unit.INSTANCE.
 */
package app.chat;

import kotlin.Unit;

import android.content.Context;

public final class FlagUpdateSuspend extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {
    public final boolean enabled;

    public final Context context;

    public final Authenticator authenticator;

    public final androidx.compose.runtime.MutableState state;

    public final kotlin.jvm.functions.Function0 onDone;

    public FlagUpdateSuspend(boolean enabled, Context context, Authenticator authenticator, androidx.compose.runtime.MutableState state, kotlin.jvm.functions.Function0 onDone, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.enabled = enabled;
        this.context = context;
        this.authenticator = authenticator;
        this.state = state;
        this.onDone = onDone;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // Copies all five captured values so that each run sees the same inputs; the first
        // argument is not kept.
        return new FlagUpdateSuspend(this.enabled, this.context, this.authenticator, this.state, this.onDone, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        FlagUpdateSuspend action = (FlagUpdateSuspend) create(obj, (kotlin.coroutines.Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object coroutineSingletons = kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // A failure in the incoming result is rethrown before either branch runs.
        kotlin.ResultKt.throwOnFailure(obj);
        if (this.enabled) {
            ResourceIcons.FlagUpdate(true, this.context, this.authenticator, this.state, this.onDone);
        } else {
            // On this path onDone is not called and FlagUpdate is not reached.
            this.state.setValue(Boolean.TRUE);
        }
        return Unit.INSTANCE;
    }
}
