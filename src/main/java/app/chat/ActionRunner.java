/*
 * Forwards text and onClick to one of two composables chosen by kind, and returns Unit.INSTANCE in
 * both cases.
 */
package app.chat;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ActionRunner implements Function2 {
    // 0 renders the action row, any other value the location notes item.
    public final int kind;

    public final String text;

    public final Function0 onClick;

    public ActionRunner(String text, Function0 onClick, int changed, int kind) {
        this.kind = kind;
        this.text = text;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The second argument is only cast to Number and its value is dropped, so any non-Number
        // argument throws ClassCastException; each branch passes K0.b_2.E(1) instead.
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        switch (this.kind) {
            case 0:
                ResourceIcons.ActionRow(this.text, this.onClick, composer, K0.b_2.E(1));
                return Unit.INSTANCE;
            default:
                LocationNotesSection.Item(this.text, this.onClick, composer, K0.b_2.E(1));
                return Unit.INSTANCE;
        }
    }
}
