/*
 * Menu item action that opens a group dialog for one ActionTarget by writing three shared states.
 * It puts the target into selectedState, null into pendingState and a GroupDialogType into
 * actionState. The variant picks the type: 0 RENAME, 1 SHARE_QR, 2 DELETE and any other value
 * CLEAR.
 */
package app.chat;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MenuActionSelect implements Function0 {
    // Selects which dialog type the action opens.
    public final int variant;
    public final ActionTarget $item;
    public final MutableState selectedState;
    public final MutableState pendingState;
    public final MutableState actionState;

    /**
     * The int becomes the variant unchecked, so an out-of-range value silently opens the CLEAR
     * dialog.
     */
    public MenuActionSelect(ActionTarget actionTarget, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, int i) {
        this.variant = i;
        this.$item = actionTarget;
        this.selectedState = mutableState;
        this.pendingState = mutableState2;
        this.actionState = mutableState3;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // Every branch makes the same three writes in the same order and differs only in
                // the dialog type. A change to the write sequence has to be repeated in all four.
                this.selectedState.setValue(this.$item);
                this.pendingState.setValue(null);
                this.actionState.setValue(GroupDialogType.RENAME);
                return Unit.INSTANCE;
            case 1:
                this.selectedState.setValue(this.$item);
                this.pendingState.setValue(null);
                this.actionState.setValue(GroupDialogType.SHARE_QR);
                return Unit.INSTANCE;
            case 2:
                this.selectedState.setValue(this.$item);
                this.pendingState.setValue(null);
                this.actionState.setValue(GroupDialogType.DELETE);
                return Unit.INSTANCE;
            // Any variant other than 0, 1 or 2, such as 3, 7 or -1, lands here and opens CLEAR.
            default:
                this.selectedState.setValue(this.$item);
                this.pendingState.setValue(null);
                this.actionState.setValue(GroupDialogType.CLEAR);
                return Unit.INSTANCE;
        }
    }
}
