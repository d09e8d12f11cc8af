package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TimedActionContent implements Function2 {
    public final String title;
    public final Q5.c_2 label;
    public final boolean enabled;
    public final long timeoutMillis;
    public final Q5.a_2 onClick;

    /**
     * The trailing int is not stored. Only the five values reach TimedAction.
     */
    public TimedActionContent(String title, Q5.c_2 label, boolean enabled,
            long timeoutMillis, Q5.a_2 onClick, int i) {
        this.title = title;
        this.label = label;
        this.enabled = enabled;
        this.timeoutMillis = timeoutMillis;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        K0.o_2 composer = (K0.o_2) p0;
        ((Integer) p1).intValue();
        // The incoming Integer is discarded. Flags always come from the constant 49, whatever the
        // caller passes.
        int flags = K0.b_2.E(49);
        SettingsKt.TimedAction(title, label, enabled, timeoutMillis, onClick, composer, flags);
        return Unit.INSTANCE;
    }
}
