/*
 * Renders items through ResourceIcons.ListItems when kind is 0, or through ListItemsCompact
 * otherwise, with onItemClick and modifier, and returns q_2.a.
 */
package app.chat;

import C5.q_2;

import java.util.List;

public final class ListActionRunner implements Q5.e_2 {
    // 0 renders the full list, any other value the compact list.
    public final int kind;

    public final List items;

    public final Q5.c_2 onItemClick;

    public final W0.r_2 modifier;

    public ListActionRunner(List items, Q5.c_2 onItemClick, W0.r_2 modifier, int changed, int kind) {
        this.kind = kind;
        this.items = items;
        this.onItemClick = onItemClick;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        K0.o_2 composer = (K0.o_2) obj;
        ((Number) obj2).intValue();
        switch (this.kind) {
            case 0:
                // Both branches pass the fixed value 385 through K0.b_2.E. The second argument is
                // only cast to Number, and its value does not reach the list.
                ResourceIcons.ListItems(this.items, this.onItemClick, this.modifier, composer, K0.b_2.E(385));
                return q_2.a;
            default:
                ResourceIcons.ListItemsCompact(this.items, this.onItemClick, this.modifier, composer, K0.b_2.E(385));
                return q_2.a;
        }
    }
}
