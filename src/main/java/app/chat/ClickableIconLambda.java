package app.chat;

import C5.Unit;
import K0.Composer;
import Q5.Function0;
import Q5.Function2;
import app.collect.ImageVector;

/**
 * Calls AppDialogs.ConfirmDialog again with the captured arguments. The constructor's changed
 * value is not kept, and flag value 1 is always passed.
 */
public final class ClickableIconLambda implements Function2 {
    public final ImageVector painter;
    public final String title;
    public final String subtitle;
    public final Function0 onClick;
    public final boolean enabled;

    public ClickableIconLambda(ImageVector imageVector, String str, String str2, Function0 function0, boolean enabled, int changed) {
        this.painter = imageVector;
        this.title = str;
        this.subtitle = str2;
        this.onClick = function0;
        this.enabled = enabled;
    }

    @Override // Q5.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        String str = this.subtitle;
        Function0 function0 = this.onClick;
        boolean enabled = this.enabled;
        AppDialogs.ConfirmDialog(this.painter, this.title, str, function0, enabled, composer, K0.b_2.E(1));
        return Unit.INSTANCE;
    }
}
