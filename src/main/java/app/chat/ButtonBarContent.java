package app.chat;

import C5.q_2;

import app.action.ActionTask;
import app.action.PickerContent;

/**
 * The constructor chosen fixes kind: (valueState, onConfirm, shownState) gives 0, and (onConfirm,
 * valueState, shownState) gives 1.
 */
public final class ButtonBarContent implements Q5.e_2 {
    // 0 renders the dialog, 1 renders its confirm button.
    public final int kind;

    public final K0.Y_2 valueState;

    public final Q5.a_2 onConfirm;

    public final K0.Y_2 shownState;

    public ButtonBarContent(K0.Y_2 valueState, Q5.a_2 onConfirm, K0.Y_2 shownState) {
        this.kind = 0;
        this.valueState = valueState;
        this.onConfirm = onConfirm;
        this.shownState = shownState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                K0.o_2 composer = (K0.o_2) obj;
                int intValue = (Integer) obj2;
                if (composer.O(intValue & 1, (intValue & 3) != 2)) {
                    // The confirm slot is a new ButtonBarContent built with the second
                    // constructor, so it renders kind 1 with the same three values.
                    H0.y_2.c(S0.j.d(-1952095196, new PickerContent(10, this.valueState), composer), null, S0.j.d(839773794, new ButtonBarContent(this.onConfirm, this.valueState, this.shownState), composer), null, 0.0f, null, null, composer, 390, 250);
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
                    Q5.a_2 confirm = this.onConfirm;
                    boolean zChanged = composer.g(confirm);
                    Object objRememberedValue = composer.L();
                    // The ActionTask is rebuilt only when g reports onConfirm changed or L returns
                    // K0.k_2.a. Both states are left out of that check.
                    if (zChanged || objRememberedValue == K0.k_2.a) {
                        ActionTask task = new ActionTask(confirm, this.valueState, this.shownState, 5, (byte) 0);
                        composer.i0(task);
                        onClick = task;
                    } else {
                        onClick = objRememberedValue;
                    }
                    H0.N2.g((Q5.a_2) onClick, null, false, null, ResourceIcons.ButtonIcon, composer, 196608, 30);
                } else {
                    composer.R();
                }
                return q_2.a;
            }
        }
    }

    public ButtonBarContent(Q5.a_2 onConfirm, K0.Y_2 valueState, K0.Y_2 shownState) {
        this.kind = 1;
        this.onConfirm = onConfirm;
        this.valueState = valueState;
        this.shownState = shownState;
    }
}
