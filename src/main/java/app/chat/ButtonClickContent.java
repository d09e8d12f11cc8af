/*
 * Renders a button through H0.N2.k whose click handler is a ToggleDismissAction over onClick and
 * state, kept between calls. kind 0 builds action variant 0 with ResourceIcons.ButtonClick. Any
 * other kind builds variant 1 with ResourceIcons.ButtonClickDefault. When composer.O returns
 * false, nothing is built and only composer.R runs. q_2.a is returned on every path.
 */
package app.chat;

import C5.q_2;

public final class ButtonClickContent implements Q5.e_2 {
    // Selects the dismiss action variant and the button content.
    public final int kind;

    public final Q5.a_2 onClick;

    public final K0.Y_2 state;

    public ButtonClickContent(Q5.a_2 onClick, K0.Y_2 state, int kind) {
        this.kind = kind;
        this.onClick = onClick;
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Object toggleDismissAction;
        K0.o_2 composer = (K0.o_2) obj;
        int intValue = (Integer) obj2;
        switch (this.kind) {
            case 0:
                if (composer.O(intValue & 1, (intValue & 3) != 2)) {
                    Q5.a_2 function0 = this.onClick;
                    boolean zChanged = composer.g(function0);
                    Object objRememberedValue = composer.L();
                    // A new action is built and stored through i0 only when g reports true for
                    // onClick or L returns K0.k_2.a. state is not part of the check, so a
                    // different state object keeps the old action.
                    if (zChanged || objRememberedValue == K0.k_2.a) {
                        toggleDismissAction = new ToggleDismissAction(function0, this.state, 0);
                        composer.i0(toggleDismissAction);
                    } else {
                        toggleDismissAction = objRememberedValue;
                    }
                    H0.N2.k((Q5.a_2) toggleDismissAction, null, false, null, null, null, ResourceIcons.ButtonClick, composer, 805306368, 510);
                    break;
                } else {
                    composer.R();
                    break;
                }
            default:
                if (composer.O(intValue & 1, (intValue & 3) != 2)) {
                    Q5.a_2 function02 = this.onClick;
                    boolean zChanged2 = composer.g(function02);
                    Object objRememberedValue2 = composer.L();
                    // This branch writes the new action back into objRememberedValue instead of
                    // using a separate variable; the result is the same as in the kind 0 branch.
                    if (zChanged2 || objRememberedValue2 == K0.k_2.a) {
                        objRememberedValue2 = new ToggleDismissAction(function02, this.state, 1);
                        composer.i0(objRememberedValue2);
                    }
                    H0.N2.k((Q5.a_2) objRememberedValue2, null, false, null, null, null, ResourceIcons.ButtonClickDefault, composer, 805306368, 510);
                    break;
                } else {
                    composer.R();
                    break;
                }
        }
        return q_2.a;
    }
}
