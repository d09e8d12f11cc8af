package app.chat;

import C5.q_2;

/**
 * Lambda that draws one AppDialogs.OptionRow again with the captured arguments.
 */
public final class GeohashChannelContent2 implements Q5.e_2 {
    public final j1.e_2 $icon;
    public final String $title;
    public final String $subtitle;
    public final boolean $selected;
    public final Q5.c_2 val$onSelect;
    public final boolean enabled;
    public final d1.r_2 tint;
    public final S0.d_2 $optionContent;
    public final int $$default;

    public GeohashChannelContent2(j1.e_2 imageVector, String str, String str2, boolean z, Q5.c_2 function1, boolean z2, d1.r_2 color, S0.d_2 composableFunction3, int i, int i2) {
        this.$icon = imageVector;
        this.$title = str;
        this.$subtitle = str2;
        this.$selected = z;
        this.val$onSelect = function1;
        this.enabled = z2;
        this.tint = color;
        this.$optionContent = composableFunction3;
        this.$$default = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        K0.o_2 composer = (K0.o_2) obj;
        ((Integer) obj2).getClass();
        // The flags passed on are fixed at K0.b_2.E(1) rather than taken from the constructor.
        // Only $$default is forwarded as given.
        int i = K0.b_2.E(1);
        AppDialogs.OptionRow(this.$icon, this.$title, this.$subtitle, this.$selected, this.val$onSelect, this.enabled, this.tint, this.$optionContent, composer, i, this.$$default);
        return q_2.a;
    }
}
