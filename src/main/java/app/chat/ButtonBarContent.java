/*
 * Builds a layout through H0.y_2.c and a button for it, using two instances of this class. The
 * constructor that is chosen sets kind: (valueState, onConfirm, shownState) gives 0 and
 * (onConfirm, valueState, shownState) gives 1, so argument order alone picks the role. A kind 0
 * instance wraps PickerContent(10, valueState) and a new kind 1 instance in S0.j.d and passes both
 * to H0.y_2.c. A kind 1 instance renders a button through H0.N2.g whose click runs a remembered
 * ActionTask over onConfirm and both states.
 */
package app.chat;

import kotlin.Unit;

import app.action.ActionTask;
import app.action.PickerContent;

public final class ButtonBarContent implements kotlin.jvm.functions.Function2 {
    // 0 renders the dialog, 1 renders its confirm button.
    public final int kind;

    public final androidx.compose.runtime.MutableState valueState;

    public final kotlin.jvm.functions.Function0 onConfirm;

    public final androidx.compose.runtime.MutableState shownState;

    public ButtonBarContent(androidx.compose.runtime.MutableState valueState, kotlin.jvm.functions.Function0 onConfirm, androidx.compose.runtime.MutableState shownState) {
        this.kind = 0;
        this.valueState = valueState;
        this.onConfirm = onConfirm;
        this.shownState = shownState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                int intValue = (Integer) obj2;
                // The body is skipped only when the low two bits of intValue are 2 and the
                // composer is skipping. For example, 2 while skipping runs only skipToGroupEnd,
                // and 3 composes in every case.
                if ((intValue & 3) != 2 || !composer.getSkipping()) {
                    // The second wrapper is the kind 1 instance, so it receives the same onConfirm
                    // and the same two states that this instance holds.
                    H0.y_2.c(S0.j.d(-1952095196, new PickerContent(10, this.valueState), composer), null, S0.j.d(839773794, new ButtonBarContent(this.onConfirm, this.valueState, this.shownState), composer), null, 0.0f, null, null, composer, 390, 250);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            default: {
                Object onClick;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                int intValue = (Integer) obj2;
                if ((intValue & 3) != 2 || !composer.getSkipping()) {
                    kotlin.jvm.functions.Function0 confirm = this.onConfirm;
                    boolean zChanged = composer.changed(confirm);
                    Object objRememberedValue = composer.rememberedValue();
                    // The ActionTask is rebuilt only when g reports onConfirm changed or L returns
                    // androidx.compose.runtime.Composer.Companion.getEmpty(). Both states are left out of that check.
                    if (zChanged || objRememberedValue == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                        ActionTask task = new ActionTask(confirm, this.valueState, this.shownState, 5, (byte) 0);
                        composer.updateRememberedValue(task);
                        onClick = task;
                    } else {
                        onClick = objRememberedValue;
                    }
                    // The remembered task, new or reused, becomes the click handler, and
                    // ResourceIcons.ButtonIcon is the button content.
                    H0.N2.g((kotlin.jvm.functions.Function0) onClick, null, false, null, ResourceIcons.ButtonIcon, composer, 196608, 30);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }

    public ButtonBarContent(kotlin.jvm.functions.Function0 onConfirm, androidx.compose.runtime.MutableState valueState, androidx.compose.runtime.MutableState shownState) {
        this.kind = 1;
        this.onConfirm = onConfirm;
        this.valueState = valueState;
        this.shownState = shownState;
    }
}
