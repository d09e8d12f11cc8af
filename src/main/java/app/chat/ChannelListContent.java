/*
 * Adapts ResourceIcons.SidebarEntry to a Kotlin two-argument function. invoke receives a Compose
 * Composer and an Integer, then forwards the peer id, nickname, timestamp and click callback
 * captured by the constructor.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ChannelListContent implements Function2 {
    public final String peerId;
    public final String nickname;
    public final long timestamp;
    public final Function0 onClick;
    public final int flags;

    public ChannelListContent(String str, String str2, long j, Function0 function0, int i) {
        peerId = str;
        nickname = str2;
        timestamp = j;
        onClick = function0;
        flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((Integer) obj2).getClass();
        // The incoming Integer is only null-checked above. The value sent on is built from the
        // stored flags with the lowest bit forced on, so flags 0 and 1 give the same result.
        int changed = K0.b_2.E(flags | 1);
        long timestamp = this.timestamp;
        Function0 onClick = this.onClick;
        ResourceIcons.SidebarEntry(peerId, nickname, timestamp, onClick, composer, changed);
        return Unit.INSTANCE;
    }
}
