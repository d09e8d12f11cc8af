/*
 * Runs one of two channel operations on a LocationChannelManager, then calls a follow-up function,
 * so the caller's next step runs after either operation.
 */
package app.chat;

import com.pelrofen.zemzeme.geohash.ChannelID;
import com.pelrofen.zemzeme.geohash.LocationChannelManager;
import kotlin.Unit;

public final class ChannelSelectAction implements kotlin.jvm.functions.Function0 {
    public final int mode;
    public final LocationChannelManager manager;
    public final kotlin.jvm.functions.Function0 next;

    public ChannelSelectAction(int mode, kotlin.jvm.functions.Function0
            next, LocationChannelManager manager) {
        this.mode = mode;
        this.manager = manager;
        this.next = next;
    }

    @Override
    public final Object invoke() {
        // Mode 0 refreshes the channels and every other value, negatives included, selects the
        // mesh channel; next runs only after the manager call returns, so an exception there skips
        // it.
        switch (this.mode) {
            default:
                this.manager.select(ChannelID.Mesh.INSTANCE);
                this.next.invoke();
                return Unit.INSTANCE;
            case 0:
                this.manager.refreshChannels();
                this.next.invoke();
                return Unit.INSTANCE;
        }
    }
}
