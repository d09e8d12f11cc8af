/*
 * Hands its eight stored values, unchanged and in constructor order, to ResourceIcons.run together
 * with the composer and K0.b_2.E(1), then returns q_2.a.
 */
package app.chat;

import C5.q_2;

public final class BooleanActionRunner implements Q5.e_2 {
    public final boolean enabled;

    public final String title;

    public final String subtitle;

    public final long timestamp;

    public final boolean selected;

    public final Q5.a_2 onClick;

    public final Q5.c_2 onToggle;

    public final Q5.c_2 onChange;

    public BooleanActionRunner(boolean enabled, String title, String subtitle, long timestamp, boolean selected, Q5.a_2 onClick, Q5.c_2 onToggle, Q5.c_2 onChange, int changed) {
        this.enabled = enabled;
        this.title = title;
        this.subtitle = subtitle;
        this.timestamp = timestamp;
        this.selected = selected;
        this.onClick = onClick;
        this.onToggle = onToggle;
        this.onChange = onChange;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        K0.o_2 composer = (K0.o_2) obj;
        ((Number) obj2).intValue();
        ResourceIcons.run(this.enabled, this.title, this.subtitle, this.timestamp, this.selected, this.onClick, this.onToggle, this.onChange, composer, K0.b_2.E(1));
        return q_2.a;
    }
}
