/*
 * Replays one of three message composables with arguments captured at construction, chosen by
 * kind: 0 calls ResourceIcons.MessageItem, 1 to 4 call ResourceIcons.MessageBubble, and anything
 * else calls ResourceIcons.MessageList. Three Object fields hold differently typed values
 * depending on the constructor, and invoke casts them back by kind, so kind and constructor must
 * match. The stored changed value is passed with its lowest bit set.
 */
package app.chat;

import kotlin.Unit;
import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.ble.advertise.GattRepositoryHolder;
import app.model.ChatMessage;
import java.text.SimpleDateFormat;
import java.util.List;

public final class ListContentLambda implements Function2 {
    public final int kind;
    /**
     * Holds the ChatMessage when built by the first constructor and the Modifier when built by the
     * second.
     */
    public final Object item;
    public final List items;
    public final String label;
    public final GattRepositoryHolder config;
    /**
     * ColorScheme for kinds 0 to 4, LazyListState for kind 5.
     */
    public final Object state;
    /**
     * SimpleDateFormat for kinds 0 to 4, a fourth Function1 handler for kind 5.
     */
    public final Object format;
    public final boolean enabled;
    public final Function1 onSelect;
    public final Function1 onChange;
    public final Function1 onClear;
    public final kotlin.jvm.functions.Function3 content;
    /**
     * changed and flags are kept from construction and reused on every invoke; only the bit-or
     * with 1 is applied at call time.
     */
    public final int changed;
    public final int flags;

    /**
     * kind is supplied by the caller. A value outside 0 to 4 reaches the list branch, where
     * casting a non-null ChatMessage to Modifier throws ClassCastException.
     */
    public ListContentLambda(ChatMessage chatMessage, List list, String str, GattRepositoryHolder gattRepositoryHolder, androidx.compose.material3.ColorScheme colorScheme, SimpleDateFormat simpleDateFormat, boolean enabled, Function1 function1, Function1 function12, Function1 function13, kotlin.jvm.functions.Function3 composableItem, int changed, int flags, int kind) {
        this.kind = kind;
        this.item = chatMessage;
        this.items = list;
        this.label = str;
        this.config = gattRepositoryHolder;
        this.state = colorScheme;
        this.format = simpleDateFormat;
        this.enabled = enabled;
        this.onSelect = function1;
        this.onChange = function12;
        this.onClear = function13;
        this.content = composableItem;
        this.changed = changed;
        this.flags = flags;
    }

    /**
     * kind is fixed at 5, so invoke always takes the default branch, and the Modifier,
     * LazyListState and extra handler come back out of item, state and format.
     */
    public ListContentLambda(List list, String str, GattRepositoryHolder gattRepositoryHolder, androidx.compose.ui.Modifier modifier, androidx.compose.foundation.lazy.LazyListState scrollHolder, boolean enabled, Function1 function1, Function1 function12, Function1 function13, Function1 function14, kotlin.jvm.functions.Function3 composableItem, int changed, int flags) {
        this.kind = 5;
        this.items = list;
        this.label = str;
        this.config = gattRepositoryHolder;
        this.item = modifier;
        this.state = scrollHolder;
        this.enabled = enabled;
        this.onSelect = function1;
        this.onChange = function12;
        this.onClear = function13;
        this.format = function14;
        this.content = composableItem;
        this.changed = changed;
        this.flags = flags;
    }

    @Override // Function2
    public final Object invoke(Object obj, Object obj2) {
        // kind is read before the casts, so a single switch picks both the target composable and
        // how item, state and format are interpreted.
        int kind = this.kind;
        Composer composer = (Composer) obj;
        switch (kind) {
            case 0:
                ChatMessage chatMessage = (ChatMessage) this.item;
                List list = this.items;
                String str = this.label;
                GattRepositoryHolder gattRepositoryHolder = this.config;
                androidx.compose.material3.ColorScheme colorScheme = (androidx.compose.material3.ColorScheme) this.state;
                SimpleDateFormat simpleDateFormat = (SimpleDateFormat) this.format;
                // changed | 1 forces the lowest bit on: for changed 6, the value passed through
                // K0.b_2.E is 7. flags also goes through K0.b_2.E here.
                ResourceIcons.MessageItem(chatMessage, list, str, gattRepositoryHolder, colorScheme, simpleDateFormat, this.enabled, this.onSelect, this.onChange, this.onClear, this.content, composer, K0.b_2.E(this.changed | 1), K0.b_2.E(this.flags));
                break;
            case 1:
                ChatMessage chatMessage2 = (ChatMessage) this.item;
                List list2 = this.items;
                String str2 = this.label;
                GattRepositoryHolder gattRepositoryHolder2 = this.config;
                androidx.compose.material3.ColorScheme colorScheme2 = (androidx.compose.material3.ColorScheme) this.state;
                SimpleDateFormat simpleDateFormat2 = (SimpleDateFormat) this.format;
                // Kinds 1, 2, 3 and 4 all make this same MessageBubble call with the same captured
                // arguments.
                ResourceIcons.MessageBubble(chatMessage2, list2, str2, gattRepositoryHolder2, colorScheme2, simpleDateFormat2, this.enabled, this.onSelect, this.onChange, this.onClear, this.content, composer, K0.b_2.E(this.changed | 1), K0.b_2.E(this.flags));
                break;
            case 2:
                ChatMessage chatMessage3 = (ChatMessage) this.item;
                List list3 = this.items;
                String str3 = this.label;
                GattRepositoryHolder gattRepositoryHolder3 = this.config;
                androidx.compose.material3.ColorScheme colorScheme3 = (androidx.compose.material3.ColorScheme) this.state;
                SimpleDateFormat simpleDateFormat3 = (SimpleDateFormat) this.format;
                ResourceIcons.MessageBubble(chatMessage3, list3, str3, gattRepositoryHolder3, colorScheme3, simpleDateFormat3, this.enabled, this.onSelect, this.onChange, this.onClear, this.content, composer, K0.b_2.E(this.changed | 1), K0.b_2.E(this.flags));
                break;
            case 3:
                ChatMessage chatMessage4 = (ChatMessage) this.item;
                List list4 = this.items;
                String str4 = this.label;
                GattRepositoryHolder gattRepositoryHolder4 = this.config;
                androidx.compose.material3.ColorScheme colorScheme4 = (androidx.compose.material3.ColorScheme) this.state;
                SimpleDateFormat simpleDateFormat4 = (SimpleDateFormat) this.format;
                ResourceIcons.MessageBubble(chatMessage4, list4, str4, gattRepositoryHolder4, colorScheme4, simpleDateFormat4, this.enabled, this.onSelect, this.onChange, this.onClear, this.content, composer, K0.b_2.E(this.changed | 1), K0.b_2.E(this.flags));
                break;
            case 4:
                ChatMessage chatMessage5 = (ChatMessage) this.item;
                List list5 = this.items;
                String str5 = this.label;
                GattRepositoryHolder gattRepositoryHolder5 = this.config;
                androidx.compose.material3.ColorScheme colorScheme5 = (androidx.compose.material3.ColorScheme) this.state;
                SimpleDateFormat simpleDateFormat5 = (SimpleDateFormat) this.format;
                ResourceIcons.MessageBubble(chatMessage5, list5, str5, gattRepositoryHolder5, colorScheme5, simpleDateFormat5, this.enabled, this.onSelect, this.onChange, this.onClear, this.content, composer, K0.b_2.E(this.changed | 1), K0.b_2.E(this.flags));
                break;
            default:
                // Unlike the per-message calls, this one passes flags as stored, without K0.b_2.E.
                // The casts of item and state succeed only for values set by the list constructor,
                // or for nulls.
                ResourceIcons.MessageList(this.items, this.label, this.config, (androidx.compose.ui.Modifier) this.item, (androidx.compose.foundation.lazy.LazyListState) this.state, this.enabled, this.onSelect, this.onChange, this.onClear, (Function1) this.format, this.content, composer, K0.b_2.E(this.changed | 1), this.flags);
                break;
        }
        return Unit.INSTANCE;
    }
}
