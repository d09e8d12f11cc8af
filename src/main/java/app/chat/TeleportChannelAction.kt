/*
 * Selects a location channel and first records whether it was reached by teleporting. A geohash
 * found among the listed channels counts as not teleported, any other geohash counts as teleported
 * when the list has entries, and an empty list counts as not teleported. Selection happens after
 * the flag is set, and onDone runs last.
 */
package app.chat

import com.pelrofen.zemzeme.geohash.ChannelID
import com.pelrofen.zemzeme.geohash.GeohashChannel
import com.pelrofen.zemzeme.geohash.LocationChannelManager
import androidx.compose.runtime.MutableState

class TeleportChannelAction(
    val manager: LocationChannelManager,
    val channel: GeohashChannel,
    val onDone: () -> Unit,
    val channelsState: MutableState<List<GeohashChannel>>,
    val geohash: String
) : Function0<Any?> {

    override fun invoke(): Any? {
        val isDefault = channelsState.value.any { it.geohash == geohash }
        if (isDefault) {
            manager.setTeleported(false)
        } else if (!channelsState.value.isEmpty()) {
            manager.setTeleported(true)
        } else {
            manager.setTeleported(false)
        }
        manager.select(ChannelID.Location(channel))
        onDone()
        return Unit
    }
}
