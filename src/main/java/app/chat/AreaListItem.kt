/*
 * Renders one row of the channel list from the id and latest-message pair at index. It passes a
 * label, the message, a favorite flag and two remembered handlers to showChannelListItem. The
 * label comes from nicknameMap, then defaultNickname, then a fallback. The fallback strips a p2p:,
 * nostr_ or nostr: prefix and keeps the last four characters, so p2p:ab12cd34 becomes User#cd34
 * between left-to-right marks.
 */
package app.chat

import app.model.ChatMessage
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.ui.theme.AppColors

@Composable
internal fun AreaListItem(
    index: Int,
    channels: List<Pair<String, ChatMessage?>>,
    settings: AppColors,
    currentGeohash: String?,
    viewModel: ChatViewModel,
    onLocationChannelPickerDismiss: () -> Unit,
    nicknameMap: MutableState<Map<String, String>>,
    areaFavorites: MutableState<Set<String>>,
    selectedMessageId: MutableState<String?>,
    menuTarget: MutableState<ActionTarget?>
) {
    // index must be valid for channels, since an out-of-range index throws here.
    val geohash = channels[index].first
    val geoMessage = channels[index].second
    // Fall back to a short anonymous label built from the end of the peer id
    val nickname = nicknameMap.value[geohash]
        ?: defaultNickname(geohash)
        ?: ("\u200eUser#" +
            geohash.removePrefix("p2p:").removePrefix("nostr_").removePrefix("nostr:").takeLast(4) +
            '\u200e')
    val isFavorite = areaFavorites.value.contains(geohash)

    showChannelListItem(
        nickname = nickname,
        message = geoMessage,
        color = settings.lastSeen,
        currentGeohash = currentGeohash,
        selectedMessageId = selectedMessageId.value,
        isFavorite = isFavorite,
        onClick = remember(viewModel, geohash, onLocationChannelPickerDismiss) {
            // This handler is rebuilt only when viewModel, geohash or the dismiss callback
            // changes, so recompositions reuse the same instance.
            ChannelSelectAction2(0, viewModel, geohash, onLocationChannelPickerDismiss)
        },
        onLongClick = remember(geohash, nickname) {
            // Keyed on geohash and nickname only: the long press makes this conversation the menu's target.
            GroupSelectJob(geohash, nickname, menuTarget, 0)
        }
    )
}
