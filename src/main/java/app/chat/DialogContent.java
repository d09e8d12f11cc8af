/*
 * Renders a button through H0.N2.k with ResourceIcons.DialogColors as its content and a remembered
 * PickerAction as its click handler. The PickerAction is built from text and five MutableState
 * values, which invoke passes on without reading them. Both paths return Unit.INSTANCE.
 */
package app.chat;

import kotlin.Unit;

import app.action.PickerAction;

public final class DialogContent implements kotlin.jvm.functions.Function2 {
    public final String text;

    public final androidx.compose.runtime.MutableState firstState;

    public final androidx.compose.runtime.MutableState secondState;

    public final androidx.compose.runtime.MutableState thirdState;

    public final androidx.compose.runtime.MutableState fourthState;

    public final androidx.compose.runtime.MutableState fifthState;

    public DialogContent(String text, androidx.compose.runtime.MutableState firstState, androidx.compose.runtime.MutableState secondState, androidx.compose.runtime.MutableState thirdState, androidx.compose.runtime.MutableState fourthState, androidx.compose.runtime.MutableState fifthState) {
        this.text = text;
        this.firstState = firstState;
        this.secondState = secondState;
        this.thirdState = thirdState;
        this.fourthState = fourthState;
        this.fifthState = fifthState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Object onClick;
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        // intValue carries the flags tested below. For example, 2 with the composer skipping skips
        // the body, while 2 when the composer is not skipping, or any value whose low bits are 0,
        // 1 or 3, composes it.
        int intValue = (Integer) obj2;
        // The body runs unless the low two bits are 2 and the composer is skipping; then only
        // skipToGroupEnd() runs.
        if ((intValue & 3) != 2 || !composer.getSkipping()) {
            String str = this.text;
            boolean zChanged = composer.changed(str);
            Object objRememberedValue = composer.rememberedValue();
            // The action is rebuilt only when the text changed or nothing is remembered yet.
            // The five states do not affect reuse.
            if (zChanged || objRememberedValue == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                PickerAction pickerAction = new PickerAction(str, this.firstState, this.secondState, this.thirdState, this.fourthState, this.fifthState);
                // Storing the new action lets the next call with the same text reuse it instead of
                // building another.
                composer.updateRememberedValue(pickerAction);
                onClick = pickerAction;
            } else {
                onClick = objRememberedValue;
            }
            // The click handler is whichever PickerAction is remembered, so a state replaced
            // without a text change keeps the states captured earlier.
            H0.N2.k((kotlin.jvm.functions.Function0) onClick, null, false, null, null, null, ResourceIcons.DialogColors, composer, 805306368, 510);
            return Unit.INSTANCE;
        }
        composer.skipToGroupEnd();
        return Unit.INSTANCE;
    }
}
