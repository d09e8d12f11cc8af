/*
 * Send action for the chat input field. When the text in textState is non-empty after trimming, it
 * sends the trimmed text through the view model, resets the field to TextFields.empty() and flips
 * the Boolean in toggleState. Both variant branches do the same steps.
 */
package app.chat;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.text.input.TextFieldValue;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

public final class SendInputAction implements Function0<Unit> {
    // Selects which of the merged lambda bodies runs.
    public final int variant;
    public final ChatViewModel $viewModel;
    public final MutableState textState;
    public final MutableState toggleState;

    public SendInputAction(ChatViewModel chatViewModel, MutableState mutableState, MutableState mutableState2, int i) {
        this.variant = i;
        this.$viewModel = chatViewModel;
        this.textState = mutableState;
        this.toggleState = mutableState2;
    }

    @Override
    public final Unit invoke() {
        switch (this.variant) {
            case 0:
                // Whitespace-only input such as three spaces trims to an empty string, so nothing
                // is sent and neither state changes.
                if (StringsKt.trim((CharSequence) ((TextFieldValue) this.textState.getValue()).getText()).toString().length() > 0) {
                    // The text is read and trimmed again from the current state rather than reused
                    // from the check. For example, "  hi " is sent as "hi".
                    String string = StringsKt.trim((CharSequence) ((TextFieldValue) this.textState.getValue()).getText()).toString();
                    this.$viewModel.sendMessage(string);
                    this.textState.setValue(TextFields.empty());
                    // The toggle is inverted, not set, so each send changes its value: false
                    // becomes true after one send and false again after the next. toggleState must
                    // hold a Boolean, since a null makes the unboxing throw.
                    this.toggleState.setValue(Boolean.valueOf(!((Boolean) this.toggleState.getValue()).booleanValue()));
                }
                return Unit.INSTANCE;
            default:
                if (StringsKt.trim((CharSequence) ((TextFieldValue) this.textState.getValue()).getText()).toString().length() > 0) {
                    String string2 = StringsKt.trim((CharSequence) ((TextFieldValue) this.textState.getValue()).getText()).toString();
                    this.$viewModel.sendMessage(string2);
                    this.textState.setValue(TextFields.empty());
                    this.toggleState.setValue(Boolean.valueOf(!((Boolean) this.toggleState.getValue()).booleanValue()));
                }
                return Unit.INSTANCE;
        }
    }
}
