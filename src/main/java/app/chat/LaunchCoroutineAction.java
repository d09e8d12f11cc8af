package app.chat;

import C5.q_2;

import app.sheet.ValidateCoroutine;

/**
 * Each call launches one coroutine in $scope. Variant 0, from the ChatViewModel constructor, runs
 * SubmitCoroutine; variant 1, from the Q5.g_2 constructor, runs ValidateCoroutine.
 */
public final class LaunchCoroutineAction implements Q5.a_2 {
    // Selects which of the two merged actions runs.
    public final int variant;
    public final b6.v_2 $scope;
    public final Object viewModel;
    public final K0.Y_2 showPin;
    public final K0.Y_2 showSecond;
    public final K0.Y_2 verifyPin;
    public final K0.Y_2 showThird;
    public final Object currentPin;
    public final Object onDismiss;

    public LaunchCoroutineAction(b6.v_2 coroutineScope, Q5.g_2 handler, K0.Y_2 mutableState, K0.Y_2 mutableState2, K0.Y_2 mutableState3, K0.Y_2 mutableState4, K0.Y_2 mutableState5, K0.Y_2 mutableState6) {
        this.variant = 1;
        this.$scope = coroutineScope;
        this.viewModel = handler;
        this.showPin = mutableState;
        this.showSecond = mutableState2;
        this.verifyPin = mutableState3;
        this.showThird = mutableState4;
        this.currentPin = mutableState5;
        this.onDismiss = mutableState6;
    }

    /**
     * In this variant currentPin holds a String and onDismiss a Q5.a_2. The casts in a() rely on
     * this.
     */
    public LaunchCoroutineAction(b6.v_2 coroutineScope, ChatViewModel chatViewModel, String str, Q5.a_2 function0, K0.Y_2 mutableState, K0.Y_2 mutableState2, K0.Y_2 mutableState3, K0.Y_2 mutableState4) {
        this.variant = 0;
        this.$scope = coroutineScope;
        this.viewModel = chatViewModel;
        this.currentPin = str;
        this.onDismiss = function0;
        this.showPin = mutableState;
        this.showSecond = mutableState2;
        this.verifyPin = mutableState3;
        this.showThird = mutableState4;
    }

    @Override
    public final Object a() {
        switch (this.variant) {
            case 0: {
                SubmitCoroutine submitCoroutine = new SubmitCoroutine((ChatViewModel) this.viewModel, (String) this.currentPin, (Q5.a_2) this.onDismiss, this.showPin, this.showSecond, this.verifyPin, this.showThird, null);
                // Returns right after launching and does not wait for the submit to finish.
                b6.x_2.s(this.$scope, null, submitCoroutine, 3);
                return q_2.a;
            }
            default: {
                // In this variant currentPin and onDismiss hold states, not a String and a
                // callback.
                ValidateCoroutine validateCoroutine = new ValidateCoroutine((Q5.g_2) this.viewModel, this.showPin, this.showSecond, this.verifyPin, this.showThird, (K0.Y_2) this.currentPin, (K0.Y_2) this.onDismiss, null);
                b6.x_2.s(this.$scope, null, validateCoroutine, 3);
                return q_2.a;
            }
        }
    }
}
