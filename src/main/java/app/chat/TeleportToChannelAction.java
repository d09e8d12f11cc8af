/*
 * Action that switches to a chosen location channel. It clears the manager's teleported flag, then
 * selects a ChannelID.Location built from the captured GeohashChannel, then runs the dismiss
 * callback.
 */
package app.chat;

import kotlin.Unit;

import com.pelrofen.zemzeme.geohash.ChannelID;
import com.pelrofen.zemzeme.geohash.GeohashChannel;
import com.pelrofen.zemzeme.geohash.LocationChannelManager;

public final class TeleportToChannelAction implements kotlin.jvm.functions.Function0 {
    public final LocationChannelManager $locationManager;
    public final GeohashChannel $channel;
    public final kotlin.jvm.functions.Function0 $dismiss;

    public TeleportToChannelAction(LocationChannelManager locationChannelManager, GeohashChannel geohashChannel, kotlin.jvm.functions.Function0 function0) {
        this.$locationManager = locationChannelManager;
        this.$channel = geohashChannel;
        this.$dismiss = function0;
    }

    @Override
    public final Object invoke() {
        // The flag is cleared before select, so the selection is made with teleported already
        // false.
        this.$locationManager.setTeleported(false);
        this.$locationManager.select(new ChannelID.Location(this.$channel));
        // Dismiss runs only after select returns. If either manager call throws, the dismiss
        // callback is not reached.
        this.$dismiss.invoke();
        return Unit.INSTANCE;
    }
}
