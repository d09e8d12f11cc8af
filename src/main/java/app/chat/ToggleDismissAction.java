/*
 * Wraps a callback and a boolean MutableState into a Kotlin no-argument function whose mode
 * decides whether the flag is cleared or only checked before the callback runs.
 */
package app.chat;

import app.sheet.ComposeComponentsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ToggleDismissAction implements Function0 {
    public final int mode;
    public final Function0 next;
    public final androidx.compose.runtime.MutableState flag;

    public ToggleDismissAction(Function0 next, androidx.compose.runtime.MutableState flag, int i) {
        this.mode = i;
        this.next = next;
        this.flag = flag;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0:
            case 1:
                // Modes 0 and 1 clear the flag before running next, so next already sees false.
                flag.setValue(Boolean.FALSE);
                next.invoke();
                return Unit.INSTANCE;
            case 2:
                // Modes 2 and above run next only while the flag is false. Modes 3 and 4 read it
                // through ComposeComponentsKt.readBoolean; the rest unbox the value directly,
                // which throws if the state holds null.
                if (!((Boolean) flag.getValue()).booleanValue()) {
                    next.invoke();
                }
                return Unit.INSTANCE;
            case 3:
            case 4:
                if (!ComposeComponentsKt.readBoolean(flag)) {
                    next.invoke();
                }
                return Unit.INSTANCE;
            default:
                if (!((Boolean) flag.getValue()).booleanValue()) {
                    next.invoke();
                }
                return Unit.INSTANCE;
        }
    }
}
