/*
 * Passes thirteen captured row values, the Composer and three trailing integers to
 * ChatComposablesKt.showChannelListItem from a Kotlin two-argument function. The incoming Integer
 * is only null-checked.
 */
package app.chat;

import app.model.ChatMessage;
import connection.ui.ChannelConnection;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class PeerRowContent implements Function2 {
    public final String peerId;
    public final ChatMessage info;
    public final long lastSeen;
    public final androidx.compose.ui.graphics.vector.ImageVector status;
    public final String nickname;
    public final String subtitle;
    public final int unreadCount;
    public final ChannelConnection avatar;
    public final float fraction;
    public final boolean enabled;
    public final List actions;
    public final Function0 onClick;
    public final Function0 onLongClick;
    public final int paddingStart;
    public final int paddingEnd;

    /**
     * Among the int parameters, i goes to unreadCount, i3 to paddingStart and i4 to paddingEnd.
     */
    public PeerRowContent(String str, ChatMessage chatMessage, long j, androidx.compose.ui.graphics.vector.ImageVector imageVector, String str2, String str3, int i, ChannelConnection peerAvatar, float f, boolean z, List list, Function0 onClick, Function0 onLongClick, int i2, int i3, int i4) {
        this.peerId = str;
        this.info = chatMessage;
        this.lastSeen = j;
        this.status = imageVector;
        this.nickname = str2;
        this.subtitle = str3;
        this.unreadCount = i;
        this.avatar = peerAvatar;
        this.fraction = f;
        this.enabled = z;
        this.actions = list;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.paddingStart = i3;
        this.paddingEnd = i4;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((Integer) obj2).getClass();
        int changed = K0.b_2.E(1);
        // Despite their names, paddingStart and paddingEnd are not used as padding. paddingStart
        // goes through K0.b_2.E into the second trailing integer, paddingEnd is passed unchanged
        // as the third, and the first is built from a fixed 1.
        int changedPadding = K0.b_2.E(paddingStart);
        Function0 onLongClick = this.onLongClick;
        int paddingEnd = this.paddingEnd;
        // Argument order must match showChannelListItem exactly. onClick and onLongClick share a
        // type, so swapping them would still compile.
        ChatComposablesKt.showChannelListItem(peerId, info, lastSeen, status, nickname, subtitle, unreadCount, avatar, fraction, enabled, actions, onClick, onLongClick, composer, changed, changedPadding, paddingEnd);
        return Unit.INSTANCE;
    }
}
