/*
 * Composable lambda holding one modifier. Kind 0 draws ScreenPanels.panel, kind 1 draws
 * contentPanel and any other kind draws detailPanel, each with that modifier and the value
 * K0.b_2.E(7). The int argument before kind is not stored.
 */
package app.chat;

import C5.Unit;

public final class ScreenContentLambda2 implements Q5.Function2 {
    public final int kind;
    public final W0.r_2 modifier;

    public ScreenContentLambda2(W0.r_2 modifier, int i, int i2) {
        this.kind = i2;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        K0.Composer composer = (K0.Composer) obj;
        ((Integer) obj2).getClass();
        switch (this.kind) {
            case 0:
                int changed = K0.b_2.E(7);
                ScreenPanels.panel(this.modifier, composer, changed);
                return Unit.INSTANCE;
            case 1:
                int changed2 = K0.b_2.E(7);
                app.sheet.ComposeComponentsKt.contentPanel(this.modifier, composer, changed2);
                return Unit.INSTANCE;
            default:
                int changed3 = K0.b_2.E(7);
                app.sheet.ComposeComponentsKt.detailPanel(this.modifier, composer, changed3);
                return Unit.INSTANCE;
        }
    }
}
