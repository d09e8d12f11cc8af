/*
 * Defers a call to ChatBridge.PickerContent with a stored PickerState, three display flags and a
 * dismiss callback.
 */
package app.chat;

import app.action.PickerState;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PickerContentLambda implements Function2 {
    public final PickerState state;
    public final boolean enabled;
    public final boolean compact;
    public final boolean showLabels;
    public final kotlin.jvm.functions.Function0 onDismiss;

    /**
     * The last int parameter is not stored.
     */
    public PickerContentLambda(PickerState state,
            boolean enabled, boolean compact, boolean showLabels,
            kotlin.jvm.functions.Function0 onDismiss, int i) {
        this.state = state;
        this.enabled = enabled;
        this.compact = compact;
        this.showLabels = showLabels;
        this.onDismiss = onDismiss;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        // p0 must be a Compose Composer and p1 an Integer or the casts throw ClassCastException;
        // the Integer's value is ignored and the flag is computed from the constant 1.
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) p0;
        ((Integer) p1).intValue();
        int flags = K0.b_2.E(1);
        ChatBridge.PickerContent(state, enabled, compact, showLabels, onDismiss, composer, flags);
        return Unit.INSTANCE;
    }
}
