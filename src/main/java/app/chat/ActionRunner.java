package app.chat;

import C5.q_2;

/**
 * Compose content lambda that forwards the captured text and click callback to one of two
 * renderers.
 */
public final class ActionRunner implements Q5.e_2 {
    // 0 renders the action row, any other value the location notes item.
    public final int kind;

    public final String text;

    public final Q5.a_2 onClick;

    public ActionRunner(String text, Q5.a_2 onClick, int changed, int kind) {
        this.kind = kind;
        this.text = text;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        K0.o_2 composer = (K0.o_2) obj;
        ((Number) obj2).intValue();
        switch (this.kind) {
            case 0:
                // Both branches pass the fixed flags value E(1).
                ResourceIcons.ActionRow(this.text, this.onClick, composer, K0.b_2.E(1));
                return q_2.a;
            default:
                LocationNotesSection.Item(this.text, this.onClick, composer, K0.b_2.E(1));
                return q_2.a;
        }
    }
}
