/*
 * Renders a button through H0.N2.k whose click handler is a ButtonClickAction built from text and
 * the four states, and keeps that handler between calls. kind decides both the action variant and
 * the button content. kind 0 builds variant 1 with ResourceIcons.ButtonColors. Any other kind
 * builds variant 0 with ResourceIcons.ButtonLabel. When composer.O returns false, no action is
 * built, only composer.R runs, and q_2.a is returned either way.
 */
package app.chat;

import C5.q_2;

public final class ActionButtonContent implements Q5.e_2 {
    // Selects the click action variant and the button content.
    public final int kind;

    public final String text;

    public final K0.Y_2 firstState;

    public final K0.Y_2 secondState;

    public final K0.Y_2 thirdState;

    public final K0.Y_2 fourthState;

    public ActionButtonContent(String text, K0.Y_2 firstState, K0.Y_2 secondState, K0.Y_2 thirdState, K0.Y_2 fourthState, int kind) {
        this.kind = kind;
        this.text = text;
        this.firstState = firstState;
        this.secondState = secondState;
        this.thirdState = thirdState;
        this.fourthState = fourthState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                Object onClick;
                K0.o_2 composer = (K0.o_2) obj;
                int intValue = (Integer) obj2;
                // O receives bit 0 of intValue and whether its low two bits differ from 2; e.g.
                // intValue 2 gives O(0, false) and intValue 3 gives O(1, true).
                if (composer.O(intValue & 1, (intValue & 3) != 2)) {
                    String str = this.text;
                    boolean zChanged = composer.g(str);
                    Object objRememberedValue = composer.L();
                    // A new action is built and stored through i0 only when g reports true for
                    // text or L returns K0.k_2.a. The four states are not part of this check, so
                    // replacing only a state keeps the action already held.
                    if (zChanged || objRememberedValue == K0.k_2.a) {
                        ButtonClickAction clickAction = new ButtonClickAction(str, this.firstState, this.secondState, this.thirdState, this.fourthState, 1);
                        composer.i0(clickAction);
                        onClick = clickAction;
                    } else {
                        onClick = objRememberedValue;
                    }
                    H0.N2.k((Q5.a_2) onClick, null, false, null, null, null, ResourceIcons.ButtonColors, composer, 805306368, 510);
                } else {
                    composer.R();
                }
                return q_2.a;
            }
            default: {
                Object onClick;
                K0.o_2 composer = (K0.o_2) obj;
                int intValue = (Integer) obj2;
                if (composer.O(intValue & 1, (intValue & 3) != 2)) {
                    String str = this.text;
                    boolean zChanged = composer.g(str);
                    Object objRememberedValue = composer.L();
                    if (zChanged || objRememberedValue == K0.k_2.a) {
                        // Here the action variant is 0, the reverse of the kind 0 branch, which
                        // passes 1.
                        ButtonClickAction clickAction = new ButtonClickAction(str, this.firstState, this.secondState, this.thirdState, this.fourthState, 0);
                        composer.i0(clickAction);
                        onClick = clickAction;
                    } else {
                        onClick = objRememberedValue;
                    }
                    H0.N2.k((Q5.a_2) onClick, null, false, null, null, null, ResourceIcons.ButtonLabel, composer, 805306368, 510);
                } else {
                    composer.R();
                }
                return q_2.a;
            }
        }
    }
}
