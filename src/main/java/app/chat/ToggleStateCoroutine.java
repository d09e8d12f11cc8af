package app.chat;

import C5.q_2;

/**
 * Copies the holder's boolean into the value state, then reports the inverse to $onCancel.
 */
public final class ToggleStateCoroutine extends I5.j implements Q5.e_2 {
    public final Q5.c_2 $onCancel;
    public final K0.W0_2 $fingerprintState;
    public final K0.Y_2 $value$delegate;

    public ToggleStateCoroutine(Q5.c_2 function1, K0.W0_2 mutableStateHolder, K0.Y_2 mutableState, G5.d_2 continuation) {
        super(2, continuation);
        this.$onCancel = function1;
        this.$fingerprintState = mutableStateHolder;
        this.$value$delegate = mutableState;
    }

    @Override
    public final G5.d_2 create(Object obj, G5.d_2 continuation) {
        K0.W0_2 mutableStateHolder = this.$fingerprintState;
        K0.Y_2 mutableState = this.$value$delegate;
        return new ToggleStateCoroutine(this.$onCancel, mutableStateHolder, mutableState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ToggleStateCoroutine toggleStateCoroutine = (ToggleStateCoroutine) create((b6.v_2) obj, (G5.d_2) obj2);
        q_2 unit = q_2.a;
        // The body's result is discarded and invoke always returns q_2.a.
        toggleStateCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        H5.a_2 suspended = H5.a_2.COROUTINE_SUSPENDED;
        K3.q0_2.d(obj);
        K0.W0_2 mutableStateHolder = this.$fingerprintState;
        // The holder is read once for the copy and again for the callback. For example, true gives
        // a value of true and a callback argument of false.
        this.$value$delegate.setValue(Boolean.valueOf(((Boolean) mutableStateHolder.getValue()).booleanValue()));
        Q5.c_2 function1 = this.$onCancel;
        // $onCancel may be null, in which case only the copy happens.
        if (function1 != null) {
            function1.b(Boolean.valueOf(!((Boolean) mutableStateHolder.getValue()).booleanValue()));
        }
        return q_2.a;
    }
}
