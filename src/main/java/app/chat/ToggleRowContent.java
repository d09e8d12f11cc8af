/*
 * Draws StatusComposablesKt.ProgressRow with a captured float, label and long, as a Kotlin
 * two-argument function taking a Composer and an Integer that is only null-checked.
 */
package app.chat;

import app.ui.status.StatusComposablesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ToggleRowContent implements Function2 {
    public final int kind;
    public final float alpha;
    public final String label;
    public final long duration;

    /**
     * The two constructors differ only in whether the String or the float comes first. Java picks
     * the overload from argument order, and that choice fixes kind.
     */
    public ToggleRowContent(String str, float f, long j, int i) {
        kind = 0;
        label = str;
        alpha = f;
        duration = j;
    }

    public ToggleRowContent(float f, String str, long j, int i) {
        kind = 1;
        alpha = f;
        label = str;
        duration = j;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (kind) {
            case 0:
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).getClass();
                // Kind 0 uses a fixed 49, kind 1 uses 1; both draw StatusComposablesKt.ProgressRow.
                int changed = K0.b_2.E(49);
                // ProgressRow takes the float, the changed value, the long, the composer and the
                // label, in that order.
                StatusComposablesKt.ProgressRow(alpha, changed, duration, composer, label);
                return Unit.INSTANCE;
            default:
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).getClass();
                int changed2 = K0.b_2.E(1);
                String label = this.label;
                long duration = this.duration;
                StatusComposablesKt.ProgressRow(alpha, changed2, duration, composer2, label);
                return Unit.INSTANCE;
        }
    }
}
