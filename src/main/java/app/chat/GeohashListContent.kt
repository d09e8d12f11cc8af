/*
 * Fills a lazy list by emitting its sections in a fixed order: two warning items, then the nearby
 * header with the mesh and geo entries, then geohash groups, bookmarked groups, contacts and a
 * closing spacer. Each section after the warnings has its own condition, and every entry gets a
 * key so the list can follow it across updates. The class is passed as the list's content lambda.
 * Of the State fields, only nearbyStatusText is read here; the rest are handed on to child items,
 * which read them when they compose.
 */
package app.chat

import android.content.SharedPreferences
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.State
import com.pelrofen.zemzeme.geohash.GeohashChannel
import app.styles.AppColors

internal class GeohashListContent(
    private val geohashChannels: List<GeohashChannel>,
    private val bookmarkedChannels: List<String>,
    private val contacts: List<String>,
    private val p2pWarningState: State<String?>,
    private val warningsEnabled: Boolean,
    private val vpnState: State<Boolean?>,
    private val viewModel: ChatViewModel,
    private val vpnStatus: State<VpnProtectionStatus>,
    private val nearbyStatusText: State<String>,
    private val colors: AppColors,
    private val myPeerId: String,
    private val prefs: SharedPreferences,
    private val onChannelClick: () -> Unit,
    private val meshCountState: State<Int>,
    private val bookmarkCountState: State<Map<String, Int>>,
    private val participantState: State<Int>,
    private val nearbyCountState: State<Int>,
    private val unreadState: State<Map<String, Int>>,
    private val favoriteState: State<List<String>>,
    private val sharedItemState: State<Any?>,
    private val geohashChannel: GeohashChannel,
    private val channelSuffix: String,
    private val nearbyChannelsState: State<List<GeohashChannel>>,
    private val nearbyLevelState: State<String?>,
    private val isLocationSet: Boolean,
    private val selectedState: State<ChannelID>,
    private val presenceState: State<Map<String, Int>>,
    private val groupLevelState: State<String?>,
    private val activityState: State<Map<String, Long>>,
    private val bookmarkStatus: State<VpnProtectionStatus>,
    private val groupMembersState: State<Map<String, Set<String>>>,
    private val groupSortState: State<List<String>>,
    private val groupUnreadState: State<Map<String, Int>>,
    private val groupPinnedState: State<Set<String>>,
    private val contactStatusState: State<Map<String, VpnProtectionStatus>>,
    private val contactUnreadState: State<Map<String, Int>>
) : (LazyListScope) -> Unit {
    override fun invoke(p1: LazyListScope) {
        // Both warning items are added on every pass, since this method puts no condition on them.
        p1.item(key = "p2p_warning") { P2pWarningContent(p2pWarningState, warningsEnabled, vpnState, viewModel) }
        p1.item(key = "vpn_warning") { VpnWarningContent(vpnStatus, warningsEnabled, viewModel) }
        // The nearby header, mesh and geo entries are emitted only while nearbyStatusText is
        // blank, meaning empty or whitespace only. Any visible status text removes all three.
        if (nearbyStatusText.value.isBlank()) {
            p1.item(key = "nearby_header") { NearbyHeader() }
            p1.item(key = "mesh") {
                MeshContent(colors, myPeerId, prefs, viewModel, onChannelClick, meshCountState, bookmarkCountState, participantState, nearbyCountState, unreadState, favoriteState, sharedItemState)
            }
            p1.item(key = "geo") {
                GeohashChannelItemList(geohashChannel, channelSuffix, colors, myPeerId, viewModel, onChannelClick, nearbyChannelsState, nearbyCountState, nearbyLevelState, isLocationSet, selectedState, presenceState, groupLevelState, sharedItemState)
            }
        }
        // The groups header is added only together with at least one group, so an empty list
        // leaves no bare header.
        if (geohashChannels.isNotEmpty()) {
            p1.item(key = "geogroups_header") { GeohashGroupsHeader() }
            // Lazy lists reject duplicate keys, so each geohash may appear only once in
            // geohashChannels. It also must not equal another entry's key, such as a contact
            // string.
            p1.items(geohashChannels, key = { it.geohash }) { channel ->
                GeohashGroupItem(channel, colors, myPeerId, viewModel, onChannelClick, activityState, nearbyChannelsState, nearbyCountState, nearbyLevelState, isLocationSet, selectedState, presenceState, groupLevelState, sharedItemState)
            }
        }
        if (bookmarkedChannels.isNotEmpty()) {
            p1.item(key = "mygroups_header") { MyGroupsHeader() }
            // Bookmarked groups and contacts use the string itself as the key, so these lists must
            // hold no duplicates. They also must not repeat a fixed key such as "mesh".
            p1.items(bookmarkedChannels, key = { it }) { group ->
                BookmarkedGroupItem(group, colors, myPeerId, viewModel, onChannelClick, activityState, nearbyChannelsState, bookmarkStatus, nearbyCountState, nearbyLevelState, isLocationSet, selectedState, presenceState, groupLevelState, groupMembersState, groupSortState, groupUnreadState, groupPinnedState, sharedItemState)
            }
        }
        if (contacts.isNotEmpty()) {
            p1.item(key = "contacts_header") { ContactsHeader() }
            // Contacts follow the bookmarked groups and use the same key rules.
            p1.items(contacts, key = { it }) { contact ->
                ContactItem(contact, colors, myPeerId, viewModel, onChannelClick, contactStatusState, contactUnreadState, nearbyCountState, sharedItemState)
            }
        }
        // The spacer is always added last, after whichever sections were emitted.
        p1.item(key = "bottom_spacer") { BottomSpacer() }
    }
}
