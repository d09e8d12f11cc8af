/*
 * Forwards text, a long and a Modifier, with the Composer, to TitleTextKt.TitleText from a Kotlin
 * two-argument function.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TitleContent implements Function2 {
    public final String text;
    public final long style;
    public final androidx.compose.ui.Modifier modifier;
    public final int maxLines;

    public TitleContent(String str, long j, androidx.compose.ui.Modifier modifierCompanion, int i) {
        this.text = str;
        this.style = j;
        this.modifier = modifierCompanion;
        this.maxLines = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((Integer) obj2).getClass();
        // maxLines is not a line limit here. It reaches TitleText only as the changed value, with
        // its lowest bit forced on first.
        int changed = K0.b_2.E(maxLines | 1);
        TitleTextKt.TitleText(text, style, this.modifier, composer, changed);
        return Unit.INSTANCE;
    }
}
