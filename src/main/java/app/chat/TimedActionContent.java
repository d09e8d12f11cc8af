/*
 * Defers a call to SettingsKt.TimedAction with a title, a label function, an enabled flag, a
 * timeout in milliseconds and a click callback.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TimedActionContent implements Function2 {
    public final String title;
    public final kotlin.jvm.functions.Function1 label;
    public final boolean enabled;
    public final long timeoutMillis;
    public final kotlin.jvm.functions.Function0 onClick;

    /**
     * The final int is not stored.
     */
    public TimedActionContent(String title, kotlin.jvm.functions.Function1 label, boolean enabled,
            long timeoutMillis, kotlin.jvm.functions.Function0 onClick, int i) {
        this.title = title;
        this.label = label;
        this.enabled = enabled;
        this.timeoutMillis = timeoutMillis;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) p0;
        ((Integer) p1).intValue();
        // The Integer from invoke is ignored and the flag comes from the constant 49 on every
        // call; p0 must be a Compose Composer or the cast fails.
        int flags = K0.b_2.E(49);
        SettingsKt.TimedAction(title, label, enabled, timeoutMillis, onClick, composer, flags);
        return Unit.INSTANCE;
    }
}
