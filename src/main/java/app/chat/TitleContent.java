package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TitleContent implements Function2 {
    public final String text;
    public final long style;
    public final W0.o_2 modifier;
    public final int maxLines;

    public TitleContent(String str, long j, W0.o_2 modifierCompanion, int i) {
        this.text = str;
        this.style = j;
        this.modifier = modifierCompanion;
        this.maxLines = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        K0.o_2 composer = (K0.o_2) obj;
        ((Integer) obj2).getClass();
        // maxLines reaches TitleText only inside the changed value, with the low bit set. For
        // example, 0 becomes 1.
        int changed = K0.b_2.E(maxLines | 1);
        TitleTextKt.TitleText(text, style, this.modifier, composer, changed);
        return Unit.INSTANCE;
    }
}
