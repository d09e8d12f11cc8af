package app.chat;

import C5.q_2;

import app.action.PickerAction;

/**
 * Compose button content whose click opens a PickerAction over one text and five states.
 */
public final class DialogContent implements Q5.e_2 {
    public final String text;

    public final K0.Y_2 firstState;

    public final K0.Y_2 secondState;

    public final K0.Y_2 thirdState;

    public final K0.Y_2 fourthState;

    public final K0.Y_2 fifthState;

    public DialogContent(String text, K0.Y_2 firstState, K0.Y_2 secondState, K0.Y_2 thirdState, K0.Y_2 fourthState, K0.Y_2 fifthState) {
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
        K0.o_2 composer = (K0.o_2) obj;
        int intValue = (Integer) obj2;
        // O receives bit 0 of the flags and whether the low two bits differ from 2. When it
        // returns false, only R() runs.
        if (composer.O(intValue & 1, (intValue & 3) != 2)) {
            String str = this.text;
            boolean zChanged = composer.g(str);
            Object objRememberedValue = composer.L();
            // The action is rebuilt only when g reports the text changed or L returns K0.k_2.a.
            // The five states do not affect reuse.
            if (zChanged || objRememberedValue == K0.k_2.a) {
                PickerAction pickerAction = new PickerAction(str, this.firstState, this.secondState, this.thirdState, this.fourthState, this.fifthState);
                composer.i0(pickerAction);
                onClick = pickerAction;
            } else {
                onClick = objRememberedValue;
            }
            H0.N2.k((Q5.a_2) onClick, null, false, null, null, null, ResourceIcons.DialogColors, composer, 805306368, 510);
            return q_2.a;
        }
        composer.R();
        return q_2.a;
    }
}
