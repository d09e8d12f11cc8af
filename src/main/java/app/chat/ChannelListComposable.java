/*
 * Captures every argument of a channel-list composable so it can be called later as a two-argument
 * function. Each invoke takes a composer and an Integer, unboxes and discards the Integer, and
 * forwards the stored values plus that composer to ResourceIcons.channelList.
 */
package app.chat;

import app.ble.advertise.GattRepositoryHolder;
import java.text.SimpleDateFormat;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import app.model.ChatMessage;

public final class ChannelListComposable implements Function2 {
    public final ChatMessage scope;
    /**
     * items is a raw List passed through unchanged, so its element type is not checked here.
     */
    public final List items;
    public final String title;
    public final GattRepositoryHolder locale;
    public final H0.h0_2 colors;
    public final SimpleDateFormat formatter;
    public final Q5.c_2 onSelect;
    public final Q5.c_2 onLongPress;
    public final Q5.f_2 onRefresh;
    public final W0.r_2 listState;
    public final int index;

    public ChannelListComposable(ChatMessage scope, List items,
                                 String title, GattRepositoryHolder locale, H0.h0_2 colors, SimpleDateFormat formatter,
                                 Q5.c_2 onSelect, Q5.c_2 onLongPress, Q5.f_2 onRefresh,
                                 W0.r_2 listState, int index) {
        this.scope = scope;
        this.items = items;
        this.title = title;
        this.locale = locale;
        this.colors = colors;
        this.formatter = formatter;
        this.onSelect = onSelect;
        this.onLongPress = onLongPress;
        this.onRefresh = onRefresh;
        this.listState = listState;
        this.index = index;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        K0.o_2 composer = (K0.o_2) p0;
        ((Integer) p1).intValue();
        // Setting the lowest bit of index before the flag computation turns an index of 0 into 1
        // and 6 into 7, while an odd index such as 5 stays 5.
        int flags = K0.b_2.E(index | 1);
        ResourceIcons.channelList(scope, items, title, locale, colors, formatter, onSelect, onLongPress, onRefresh, listState, composer, flags);
        return Unit.INSTANCE;
    }
}
