/*
 * Composable lambda that draws a confirmation dialog. It holds the three texts, a long id and the
 * confirm and dismiss callbacks captured at construction. Each invoke passes them, with the
 * Composer it receives, to ChatComposablesKt.showConfirmDialog.
 */
package app.chat;

import kotlin.Unit;

public final class BookmarkActionContent implements kotlin.jvm.functions.Function2 {
    public final String $title;
    public final String $subtitle;
    public final String $description;
    public final long $anonymousId;
    public final kotlin.jvm.functions.Function0 $onConfirm;
    public final kotlin.jvm.functions.Function0 $onDismiss;

    public BookmarkActionContent(String str, String str2, String str3, long j, kotlin.jvm.functions.Function0 function0, kotlin.jvm.functions.Function0 function02, int i) {
        this.$title = str;
        this.$subtitle = str2;
        this.$description = str3;
        this.$anonymousId = j;
        this.$onConfirm = function0;
        this.$onDismiss = function02;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((Integer) obj2).getClass();
        // The flags passed on are a fixed constant run through K0.b_2.E, not the Integer argument.
        // That argument is only cast, so a non-Integer throws ClassCastException.
        int i = K0.b_2.E(196609);
        ChatComposablesKt.showConfirmDialog(this.$title, this.$subtitle, this.$description, this.$anonymousId, this.$onConfirm, this.$onDismiss, composer, i);
        return Unit.INSTANCE;
    }
}
