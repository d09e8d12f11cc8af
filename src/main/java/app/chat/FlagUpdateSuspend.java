package app.chat;

import C5.q_2;

import android.content.Context;

/**
 * Coroutine body that applies a flag change once, without suspending.
 */
public final class FlagUpdateSuspend extends I5.j implements Q5.e_2 {
    public final boolean enabled;

    public final Context context;

    public final Authenticator authenticator;

    public final K0.Y_2 state;

    public final Q5.a_2 onDone;

    public FlagUpdateSuspend(boolean enabled, Context context, Authenticator authenticator, K0.Y_2 state, Q5.a_2 onDone, G5.d_2 continuation) {
        super(2, continuation);
        this.enabled = enabled;
        this.context = context;
        this.authenticator = authenticator;
        this.state = state;
        this.onDone = onDone;
    }

    @Override
    public final G5.d_2 create(Object obj, G5.d_2 continuation) {
        return new FlagUpdateSuspend(this.enabled, this.context, this.authenticator, this.state, this.onDone, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        FlagUpdateSuspend action = (FlagUpdateSuspend) create(obj, (G5.d_2) obj2);
        q_2 unit = q_2.a;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        H5.a_2 coroutineSingletons = H5.a_2.COROUTINE_SUSPENDED;
        K3.q0_2.d(obj);
        // When enabled, FlagUpdate gets true plus the captured context, authenticator, state and
        // callback. Otherwise state is set to TRUE directly and onDone is not called.
        if (this.enabled) {
            ResourceIcons.FlagUpdate(true, this.context, this.authenticator, this.state, this.onDone);
        } else {
            this.state.setValue(Boolean.TRUE);
        }
        return q_2.a;
    }
}
