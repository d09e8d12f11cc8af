/*
 * Composable lambda with two visuals driven by enabled. Kind 0 draws H0.J3_2.a with one of two
 * fixed colours and dotContent inside. Any other kind draws an ImageVector whose description text
 * and tint depend on enabled. Both branches call R instead of drawing when O returns false for the
 * changed flags.
 */
package app.chat;

import C5.Unit;

public final class ToggleContentLambda implements Q5.Function2 {
    public final int kind;
    public final boolean enabled;

    public ToggleContentLambda(boolean z, int i) {
        this.kind = i;
        this.enabled = z;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        long color;
        Unit unit = Unit.INSTANCE;
        int i = this.kind;
        boolean z = this.enabled;
        switch (i) {
            case 0:
                K0.Composer composer = (K0.Composer) obj;
                if (composer.O(((Integer) obj2).intValue() & 1, (((Integer) obj2).intValue() & 3) != 2)) {
                    // enabled picks the first fixed colour constant, and disabled picks the
                    // second.
                    if (z) {
                        color = d1.G_2.d(4283215696L);
                    } else {
                        color = d1.G_2.d(4294939904L);
                    }
                    long j = color;
                    u0.d_2 shape = u0.e_2.a;
                    H0.J3_2.a(androidx.compose.foundation.layout.c_2.k(W0.o_2.a, 8), shape, j, 0L, 0.0f, 0.0f, null,
                            ComposableSingletons.dotContent, composer, 12582918, 120);
                } else {
                    composer.R();
                }
                return unit;
            default:
                K0.Composer composer2 = (K0.Composer) obj;
                int intValue = ((Integer) obj2).intValue();
                if (composer2.O(intValue & 1, (intValue & 3) != 2)) {
                    app.collect.ImageVector imageVector = K3.b5.a();
                    int i2 = z ? -1696296615 : -1696295135;
                    // Each state has its own pair of values for the description lookup, so the
                    // text changes with enabled.
                    int i3 = z ? 2131755369 : 2131755667;
                    String description = W4.ResourceHelper.getString(composer2, i2, i3, composer2, false);
                    // The tint starts from the current scheme's q colour, passed with 0.8 when
                    // enabled and 0.4 when not.
                    long tint = d1.r_2.c(((H0.ColorScheme) composer2.k(H0.j0_2.a)).q, z ? 0.8f : 0.4f, 14);
                    H0.j1_2.a(imageVector, description, null, tint, composer2, 0, 4);
                } else {
                    composer2.R();
                }
                return unit;
        }
    }
}
