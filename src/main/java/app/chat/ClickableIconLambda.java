/*
 * Wraps the dialog action-item composable as a two-argument lambda that replays one captured call.
 * Icon, title, subtitle, click handler and enabled flag are stored at construction and handed back
 * unchanged each time it runs.
 */
package app.chat;

import kotlin.Unit;
import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.ui.graphics.vector.ImageVector;

/**
 * Calls AppDialogs.actionItem (compiled form) again with the captured arguments. The constructor's changed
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

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Only the composer comes from the call. The second argument is ignored, so the captured
        // values alone decide what is drawn.
        Composer composer = (Composer) obj;
        String str = this.subtitle;
        Function0 function0 = this.onClick;
        boolean enabled = this.enabled;
        AppDialogs.INSTANCE.actionItemCompiled(this.painter, this.title, str, function0, enabled, composer, K0.b_2.E(1));
        return Unit.INSTANCE;
    }
}
