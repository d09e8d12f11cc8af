/*
 * Repeats ResourceIcons.ToggleContent when kind is 0, or ToggleContentAlt for any other kind,
 * passing enabled, onClick, viewModel, onChange and the caller's modifier, then returns q_2.a. It
 * matches ContentToggleAction except that the modifier comes from the constructor.
 */
package app.chat;

import C5.q_2;

public final class StatusContent implements Q5.e_2 {
    // 0 renders the toggle content, any other value the alternative content.
    public final int kind;

    public final boolean enabled;

    public final Q5.a_2 onClick;

    public final ChatViewModel viewModel;

    public final Q5.c_2 onChange;

    public final W0.r_2 modifier;

    public final int changed;

    public StatusContent(boolean enabled, Q5.a_2 onClick, ChatViewModel viewModel, Q5.c_2 onChange, W0.r_2 modifier, int changed, int kind) {
        this.kind = kind;
        this.enabled = enabled;
        this.onClick = onClick;
        this.viewModel = viewModel;
        this.onChange = onChange;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                K0.o_2 composer = (K0.o_2) obj;
                ((Number) obj2).intValue();
                // Bit 0 of changed is forced on before K0.b_2.E; for example, changed 0 becomes 1
                // and 3 stays 3.
                ResourceIcons.ToggleContent(this.enabled, this.onClick, this.viewModel, this.onChange, this.modifier, composer, K0.b_2.E(this.changed | 1));
                return q_2.a;
            default:
                K0.o_2 composer2 = (K0.o_2) obj;
                ((Number) obj2).intValue();
                ResourceIcons.ToggleContentAlt(this.enabled, this.onClick, this.viewModel, this.onChange, this.modifier, composer2, K0.b_2.E(this.changed | 1));
                return q_2.a;
        }
    }
}
