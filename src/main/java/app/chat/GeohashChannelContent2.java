/*
 * Composable lambda that stores the arguments of one AppDialogs.OptionRow call and replays it with
 * the Composer passed to invoke. Those arguments are an icon, a title, a subtitle, selected and
 * enabled flags, a select callback, a tint and option content.
 */
package app.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.vector.ImageVector;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class GeohashChannelContent2 implements Function2 {
    public final ImageVector $icon;
    public final String $title;
    public final String $subtitle;
    public final boolean $selected;
    public final Function1 val$onSelect;
    public final boolean enabled;
    public final Color tint;
    public final ComposableLambda $optionContent;
    public final int $$default;

    /**
     * Only the last int argument is stored, as $$default, and it becomes OptionRow's final
     * argument.
     */
    public GeohashChannelContent2(ImageVector imageVector, String str, String str2, boolean z, Function1 function1, boolean z2, Color color, ComposableLambda composableFunction3, int i, int i2) {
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
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The flags value is a fixed 1 run through K0.b_2.E, not the received Integer. That
        // Integer is only cast, so a non-Integer throws ClassCastException.
        int i = K0.b_2.E(1);
        AppDialogs.OptionRow(this.$icon, this.$title, this.$subtitle, this.$selected, this.val$onSelect, this.enabled, this.tint, this.$optionContent, composer, i, this.$$default);
        return Unit.INSTANCE;
    }
}
