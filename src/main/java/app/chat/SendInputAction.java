package app.chat;

import C5.q_2;

/**
 * Sends the trimmed text field content. Every variant value runs the same body.
 */
public final class SendInputAction implements Q5.a_2 {
    // Selects which of the merged lambda bodies runs.
    public final int variant;
    public final ChatViewModel $viewModel;
    public final K0.Y_2 textState;
    public final K0.Y_2 toggleState;

    public SendInputAction(ChatViewModel chatViewModel, K0.Y_2 mutableState, K0.Y_2 mutableState2, int i) {
        this.variant = i;
        this.$viewModel = chatViewModel;
        this.textState = mutableState;
        this.toggleState = mutableState2;
    }

    @Override
    public final Object a() {
        switch (this.variant) {
            case 0:
                // Y5.m_2.S is applied to the current text, and the result must be non-empty.
                // Otherwise nothing is sent, cleared or toggled.
                if (Y5.m_2.S(((K1.y_2) this.textState.getValue()).a.b).toString().length() > 0) {
                    String string = Y5.m_2.S(((K1.y_2) this.textState.getValue()).a.b).toString();
                    this.$viewModel.sendMessage(string);
                    // The field is cleared and the toggle flipped only after sendMessage returns,
                    // so an exception from sendMessage leaves the typed text in place.
                    this.textState.setValue(new K1.y_2(0L, 6, ""));
                    // The toggle is inverted rather than set, so observers see a change on every
                    // successful send.
                    this.toggleState.setValue(Boolean.valueOf(!((Boolean) this.toggleState.getValue()).booleanValue()));
                }
                return q_2.a;
            default:
                if (Y5.m_2.S(((K1.y_2) this.textState.getValue()).a.b).toString().length() > 0) {
                    String string2 = Y5.m_2.S(((K1.y_2) this.textState.getValue()).a.b).toString();
                    this.$viewModel.sendMessage(string2);
                    this.textState.setValue(new K1.y_2(0L, 6, ""));
                    this.toggleState.setValue(Boolean.valueOf(!((Boolean) this.toggleState.getValue()).booleanValue()));
                }
                return q_2.a;
        }
    }
}
