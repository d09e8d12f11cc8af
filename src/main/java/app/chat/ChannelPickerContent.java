/*
 * Renders one of two pages, chosen by an integer index, as a Kotlin three-argument function taking
 * the index, a Compose Composer and a changed mask. Index 0 shows ResourceIcons.ListPage with a
 * remembered SelectionCallback, index 1 shows ResourceIcons.DetailPage with the query and the
 * current selection, and any other index emits an empty group. Both pages receive the same
 * delayMillis.
 */
package app.chat;

import app.flow.SelectionCallback;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public final class ChannelPickerContent implements Function3 {
    public final long delayMillis;
    public final Function1 picker;
    public final Function0 onSelect;
    public final ChatViewModel repository;
    public final String query;
    public final androidx.compose.runtime.MutableState selection;

    public ChannelPickerContent(long j, Function1 function1, Function0 function0, ChatViewModel chatViewModel, String str, androidx.compose.runtime.MutableState mutableState) {
        this.delayMillis = j;
        this.picker = function1;
        this.onSelect = function0;
        this.repository = chatViewModel;
        this.query = str;
        this.selection = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        androidx.compose.runtime.Composer composer;
        int index = (Integer) obj;
        androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) obj2;
        int changed = (Integer) obj3;
        // When neither bit of mask 6 is set, 4 or 2 is added depending on composer.changed(index). For
        // example, 0 becomes 4 or 2.
        if ((changed & 6) == 0) {
            changed |= composer2.changed(index) ? 4 : 2;
        }
        // The first argument is false only when the bits under mask 19 are exactly 18. For
        // example, a caller mask of 16 with an unchanged index becomes 18 above and gives false,
        // while a mask of 20 gives true. When shouldExecute returns false, the whole block is
        // skipped.
        if (composer2.shouldExecute((changed & 19) != 18, changed & 1)) {
            long j = this.delayMillis;
            if (index == 0) {
                composer2.startReplaceGroup(-1894249714);
                // The checks are joined with | rather than ||, so every check runs on every pass
                // even when an earlier one is already true.
                boolean g = composer2.changed(this.picker) | composer2.changed(this.onSelect) | composer2.changedInstance(this.repository);
                Object obj5 = composer2.rememberedValue();
                // A new callback is built only when a check is true or the stored value equals
                // androidx.compose.runtime.Composer.Companion.getEmpty(). Otherwise the stored one is reused.
                if (g || obj5 == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                    Function1 obj6 = this.picker;
                    Function0 obj7 = this.onSelect;
                    ChatViewModel obj8 = this.repository;
                    obj5 = new SelectionCallback(obj6, obj7, obj8, 8);
                    composer2.updateRememberedValue(obj5);
                }
                composer = composer2;
                ResourceIcons.ListPage(j, (Function1) obj5, composer, 0);
                composer.endReplaceGroup();
            } else if (index != 1) {
                composer2.startReplaceGroup(1400346442);
                composer2.endReplaceGroup();
            } else {
                composer = composer2;
                composer2.startReplaceGroup(-1894222241);
                // Reading selection during composition makes this page follow later changes to
                // that state. The distinct group keys keep the three branches apart in the
                // composer.
                String str = (String) selection.getValue();
                ResourceIcons.DetailPage(query, str, j, composer, 0);
                composer.endReplaceGroup();
            }
        } else {
            composer2.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
