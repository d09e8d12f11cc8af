/*
 * Click action that launches one of two coroutines in the captured scope and returns without
 * waiting. Variant 0, built by the ChatViewModel constructor, runs SubmitCoroutine. Variant 1,
 * built by the Q5.g_2 constructor, runs ValidateCoroutine with the handler and six states. The
 * constructors put differently typed values into the Object fields viewModel, currentPin and
 * onDismiss. The casts in invoke hold only because each variant is fixed by the constructor that
 * stored those types.
 */
package app.chat;

import kotlin.Unit;

import app.sheet.ValidateCoroutine;

public final class LaunchCoroutineAction implements kotlin.jvm.functions.Function0 {
    // Selects which of the two merged actions runs.
    public final int variant;
    public final kotlinx.coroutines.CoroutineScope $scope;
    public final Object viewModel;
    public final androidx.compose.runtime.MutableState showPin;
    public final androidx.compose.runtime.MutableState showSecond;
    public final androidx.compose.runtime.MutableState verifyPin;
    public final androidx.compose.runtime.MutableState showThird;
    /**
     * currentPin and onDismiss are typed Object because variant 1 fills them with the fifth and
     * sixth MutableState, while variant 0 fills them with a String and a Function0.
     */
    public final Object currentPin;
    public final Object onDismiss;

    public LaunchCoroutineAction(kotlinx.coroutines.CoroutineScope coroutineScope, Q5.g_2 handler, androidx.compose.runtime.MutableState mutableState, androidx.compose.runtime.MutableState mutableState2, androidx.compose.runtime.MutableState mutableState3, androidx.compose.runtime.MutableState mutableState4, androidx.compose.runtime.MutableState mutableState5, androidx.compose.runtime.MutableState mutableState6) {
        // The variant is fixed to 1 here. mutableState5 and mutableState6 land in currentPin and
        // onDismiss and are passed last to ValidateCoroutine.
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
     * In this variant currentPin holds a String and onDismiss a kotlin.jvm.functions.Function0. The casts in a() rely on
     * this.
     */
    public LaunchCoroutineAction(kotlinx.coroutines.CoroutineScope coroutineScope, ChatViewModel chatViewModel, String str, kotlin.jvm.functions.Function0 function0, androidx.compose.runtime.MutableState mutableState, androidx.compose.runtime.MutableState mutableState2, androidx.compose.runtime.MutableState mutableState3, androidx.compose.runtime.MutableState mutableState4) {
        // Here the String and Function0 come before the four states, which is also the order in
        // which SubmitCoroutine receives them.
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
    public final Object invoke() {
        switch (this.variant) {
            case 0: {
                SubmitCoroutine submitCoroutine = new SubmitCoroutine((ChatViewModel) this.viewModel, (String) this.currentPin, (kotlin.jvm.functions.Function0) this.onDismiss, this.showPin, this.showSecond, this.verifyPin, this.showThird, null);
                // EmptyCoroutineContext adds nothing to the scope's context, so the coroutine runs
                // on whatever dispatcher the scope carries. invoke returns Unit as soon as the
                // launch is scheduled, before the submit finishes.
                kotlinx.coroutines.BuildersKt.launch(this.$scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, submitCoroutine);
                return Unit.INSTANCE;
            }
            default: {
                // The states go in field order (showPin, showSecond, verifyPin, showThird),
                // followed by currentPin and onDismiss cast back to MutableState. The MutableState
                // casts would throw on an instance built by the variant 0 constructor.
                ValidateCoroutine validateCoroutine = new ValidateCoroutine((Q5.g_2) this.viewModel, this.showPin, this.showSecond, this.verifyPin, this.showThird, (androidx.compose.runtime.MutableState) this.currentPin, (androidx.compose.runtime.MutableState) this.onDismiss, null);
                kotlinx.coroutines.BuildersKt.launch(this.$scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, validateCoroutine);
                return Unit.INSTANCE;
            }
        }
    }
}
