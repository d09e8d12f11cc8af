package app.chat;

import C5.q_2;

import com.pelrofen.zemzeme.geohash.ChannelID;
import com.pelrofen.zemzeme.geohash.GeohashChannel;
import com.pelrofen.zemzeme.geohash.LocationChannelManager;

public final class TeleportToChannelAction implements Q5.a_2 {
    public final LocationChannelManager $locationManager;
    public final GeohashChannel $channel;
    public final Q5.a_2 $dismiss;

    public TeleportToChannelAction(LocationChannelManager locationChannelManager, GeohashChannel geohashChannel, Q5.a_2 function0) {
        this.$locationManager = locationChannelManager;
        this.$channel = geohashChannel;
        this.$dismiss = function0;
    }

    @Override
    public final Object a() {
        // The teleported flag is cleared before the location channel is selected. The dismiss
        // callback runs only after the selection.
        this.$locationManager.setTeleported(false);
        this.$locationManager.select(new ChannelID.Location(this.$channel));
        this.$dismiss.a();
        return q_2.a;
    }
}
