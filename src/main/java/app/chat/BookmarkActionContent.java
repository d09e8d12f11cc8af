package app.chat;

import C5.q_2;

public final class BookmarkActionContent implements Q5.e_2 {
    public final String $title;
    public final String $subtitle;
    public final String $description;
    public final long $anonymousId;
    public final Q5.a_2 $onConfirm;
    public final Q5.a_2 $onDismiss;

    /**
     * The trailing int is not kept. The flags passed to showConfirmDialog come from the constant
     * 196609.
     */
    public BookmarkActionContent(String str, String str2, String str3, long j, Q5.a_2 function0, Q5.a_2 function02, int i) {
        this.$title = str;
        this.$subtitle = str2;
        this.$description = str3;
        this.$anonymousId = j;
        this.$onConfirm = function0;
        this.$onDismiss = function02;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        K0.o_2 composer = (K0.o_2) obj;
        ((Integer) obj2).getClass();
        int i = K0.b_2.E(196609);
        ChatComposablesKt.showConfirmDialog(this.$title, this.$subtitle, this.$description, this.$anonymousId, this.$onConfirm, this.$onDismiss, composer, i);
        return q_2.a;
    }
}
