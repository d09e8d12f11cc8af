/*
 * Forwards a peer id, a j1.e_2 value, a long and a click callback, with the composer, to
 * ChatComposablesKt.showChannelRow as a Kotlin two-argument function.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class PeerListContent2 implements Function2 {
    public final String peerId;
    public final j1.e_2 peerState;
    public final long lastSeen;
    public final Function0 onClick;

    public PeerListContent2(String str, j1.e_2 imageVector, long j, Function0 function0, int i) {
        peerId = str;
        peerState = imageVector;
        lastSeen = j;
        onClick = function0;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        K0.o_2 composer = (K0.o_2) obj;
        ((Integer) obj2).getClass();
        // The changed value comes from a fixed 1, so it never depends on the Integer argument,
        // which is only null-checked.
        int changed = K0.b_2.E(1);
        j1.e_2 imageVector = this.peerState;
        long j = this.lastSeen;
        Function0 function0 = this.onClick;
        ChatComposablesKt.showChannelRow(peerId, imageVector, j, function0, composer, changed);
        return Unit.INSTANCE;
    }
}
