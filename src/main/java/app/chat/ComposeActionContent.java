/*
 * Holds the fourteen arguments of ComposeActionHost.render plus two change masks, and repeats that
 * call with the given composer each time it is invoked, returning q_2.a.
 */
package app.chat;

import C5.q_2;

public final class ComposeActionContent implements Q5.e_2 {
    public final String title;

    public final String subtitle;

    public final boolean enabled;

    public final boolean selected;

    public final boolean expanded;

    public final boolean visible;

    public final boolean highlighted;

    public final H0.h0_2 colorScheme;

    public final ChatViewModel viewModel;

    public final Q5.a_2 onClick;

    public final Q5.a_2 onDismiss;

    public final int count;

    public final boolean compact;

    public final boolean loading;

    public final int changedFlags;

    public final int extraChangedFlags;

    /**
     * Arguments are stored in the order render takes them, so invoke can pass them straight
     * through.
     */
    public ComposeActionContent(String title, String subtitle, boolean enabled, boolean selected, boolean expanded, boolean visible, boolean highlighted, H0.h0_2 colorScheme, ChatViewModel viewModel, Q5.a_2 onClick, Q5.a_2 onDismiss, int count, boolean compact, boolean loading, int changedFlags, int extraChangedFlags) {
        this.title = title;
        this.subtitle = subtitle;
        this.enabled = enabled;
        this.selected = selected;
        this.expanded = expanded;
        this.visible = visible;
        this.highlighted = highlighted;
        this.colorScheme = colorScheme;
        this.viewModel = viewModel;
        this.onClick = onClick;
        this.onDismiss = onDismiss;
        this.count = count;
        this.compact = compact;
        this.loading = loading;
        this.changedFlags = changedFlags;
        this.extraChangedFlags = extraChangedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        K0.o_2 composer = (K0.o_2) obj;
        ((Number) obj2).intValue();
        // changedFlags is passed with bit 0 forced on, and extraChangedFlags is passed as stored,
        // both through K0.b_2.E. For example, changedFlags 6 becomes 7 and 7 stays 7.
        ComposeActionHost.render(this.title, this.subtitle, this.enabled, this.selected, this.expanded, this.visible, this.highlighted, this.colorScheme, this.viewModel, this.onClick, this.onDismiss, this.count, this.compact, this.loading, composer, K0.b_2.E(this.changedFlags | 1), K0.b_2.E(this.extraChangedFlags));
        return q_2.a;
    }
}
