package app.chat;

import C5.q_2;

/**
 * Opens a group dialog for $item. Variant 0 gives RENAME, 1 SHARE_QR and 2 DELETE; any other value
 * gives CLEAR.
 */
public final class MenuActionSelect implements Q5.a_2 {
    // Selects which dialog type the action opens.
    public final int variant;
    public final ActionTarget $item;
    public final K0.Y_2 selectedState;
    public final K0.Y_2 pendingState;
    public final K0.Y_2 actionState;

    public MenuActionSelect(ActionTarget actionTarget, K0.Y_2 mutableState, K0.Y_2 mutableState2, K0.Y_2 mutableState3, int i) {
        this.variant = i;
        this.$item = actionTarget;
        this.selectedState = mutableState;
        this.pendingState = mutableState2;
        this.actionState = mutableState3;
    }

    @Override
    public final Object a() {
        switch (this.variant) {
            case 0:
                // Every branch keeps this order: target item first, then the pending value cleared
                // to null, then the dialog type last, once its target is already set.
                this.selectedState.setValue(this.$item);
                this.pendingState.setValue(null);
                this.actionState.setValue(GroupDialogType.RENAME);
                return q_2.a;
            case 1:
                this.selectedState.setValue(this.$item);
                this.pendingState.setValue(null);
                this.actionState.setValue(GroupDialogType.SHARE_QR);
                return q_2.a;
            case 2:
                this.selectedState.setValue(this.$item);
                this.pendingState.setValue(null);
                this.actionState.setValue(GroupDialogType.DELETE);
                return q_2.a;
            default:
                this.selectedState.setValue(this.$item);
                this.pendingState.setValue(null);
                this.actionState.setValue(GroupDialogType.CLEAR);
                return q_2.a;
        }
    }
}
