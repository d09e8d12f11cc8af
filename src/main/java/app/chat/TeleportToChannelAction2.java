/*
 * Click action that switches to a location channel for an entered geohash. When teleport is true,
 * it builds a channel at the level GeohashLevels picks for the geohash length, marks the manager
 * as teleported, selects that channel and calls onTeleported. Otherwise it only writes a localized
 * error text into errorText.
 */
package app.chat;

import kotlin.Unit;

import android.content.Context;

import com.pelrofen.zemzeme.R;
import com.pelrofen.zemzeme.geohash.ChannelID;
import com.pelrofen.zemzeme.geohash.GeohashChannel;
import com.pelrofen.zemzeme.geohash.GeohashChannelLevel;
import com.pelrofen.zemzeme.geohash.LocationChannelManager;

public final class TeleportToChannelAction2 implements kotlin.jvm.functions.Function0 {
    public final boolean teleport;
    public final String geohash;
    public final LocationChannelManager channelManager;
    public final kotlin.jvm.functions.Function0 onTeleported;
    public final Context context;
    public final androidx.compose.runtime.MutableState errorText;

    public TeleportToChannelAction2(boolean teleport, String geohash, LocationChannelManager channelManager,
            kotlin.jvm.functions.Function0 onTeleported, Context context, androidx.compose.runtime.MutableState errorText) {
        this.teleport = teleport;
        this.geohash = geohash;
        this.channelManager = channelManager;
        this.onTeleported = onTeleported;
        this.context = context;
        this.errorText = errorText;
    }

    @Override
    public final Object invoke() {
        if (teleport) {
            // The level follows from the geohash precision
            GeohashChannelLevel level = GeohashLevels.levelForLength(geohash.length());
            GeohashChannel channel = new GeohashChannel(level, geohash);
            // setTeleported runs before select, so the flag is already true when the selection
            // changes.
            channelManager.setTeleported(true);
            channelManager.select(new ChannelID.Location(channel));
            // The callback runs only on this path, after the selection.
            onTeleported.invoke();
        } else {
            // With teleport false there is no channel change and no callback; the message is read
            // from resources through the stored context.
            errorText.setValue(context.getString(R.string.location_teleport_empty_error));
        }
        return Unit.INSTANCE;
    }
}
