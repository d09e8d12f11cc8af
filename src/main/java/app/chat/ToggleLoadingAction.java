/*
 * Two actions over a ChatViewModel, chosen by constructor argument order. Variant 0 (callback
 * first) runs the callback, marks the model busy and calls l(null, TRUE) on the repository's
 * fingerprintState. Variant 1 (model first) clears the pending flag, calls k(null) on
 * channelState, resets the model, and runs the callback only if the model had been pending.
 */
package app.chat;

import C5.q_2;

public final class ToggleLoadingAction implements Q5.a_2 {
    // Selects which of the two merged actions runs.
    public final int variant;
    public final Q5.a_2 $onClose;
    public final ChatViewModel $vm;

    public ToggleLoadingAction(Q5.a_2 function0, ChatViewModel chatViewModel) {
        this.variant = 0;
        this.$onClose = function0;
        this.$vm = chatViewModel;
    }

    public ToggleLoadingAction(ChatViewModel chatViewModel, Q5.a_2 function0) {
        this.variant = 1;
        this.$vm = chatViewModel;
        this.$onClose = function0;
    }

    @Override
    public final Object a() {
        switch (this.variant) {
            case 0:
                // The callback runs before the model is changed, so it still sees isBusy as it
                // was.
                this.$onClose.a();
                ChatViewModel chatViewModel = this.$vm;
                chatViewModel.isBusy = true;
                Boolean bool = Boolean.TRUE;
                e6.U_2 fingerprintState = chatViewModel.repository.fingerprintState;
                // getClass() throws NullPointerException if fingerprintState is null, before l is
                // called.
                fingerprintState.getClass();
                fingerprintState.l(null, bool);
                return q_2.a;
            default:
                ChatViewModel chatViewModel2 = this.$vm;
                // wasPending is read before it is cleared, so the callback decision uses the
                // earlier value. For example, true leads to cleared, reset, then callback, while
                // false leads to reset and no callback.
                boolean z = chatViewModel2.wasPending;
                chatViewModel2.wasPending = false;
                chatViewModel2.repository.channelState.k(null);
                chatViewModel2.reset();
                if (z) {
                    this.$onClose.a();
                }
                return q_2.a;
        }
    }
}
