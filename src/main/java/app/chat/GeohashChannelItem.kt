/*
 * Composes one lazy-list row for the geohash channel at a given index and passes the result to
 * GeohashChannelRow. The title is the level name plus a participant count. The subtitle joins the
 * geohash, its coverage and an optional level label. Counts and labels are read from State maps,
 * so the row recomposes when those maps change. A tap selects the channel in locationManager and
 * then calls onChannelClick.
 */
package app.chat

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.pelrofen.zemzeme.geohash.ChannelID
import com.pelrofen.zemzeme.geohash.GeohashBookmarksStore
import com.pelrofen.zemzeme.geohash.GeohashChannel
import com.pelrofen.zemzeme.geohash.GeohashChannelLevel
import com.pelrofen.zemzeme.geohash.LocationChannelManager

/**
 * channels is indexed directly by the item index, so it must match the size the list was given.
 */
internal class GeohashChannelItem(
    private val channels: ArrayList<GeohashChannel>,
    private val bookmarksStore: GeohashBookmarksStore,
    private val nowMillis: Color,
    private val locationManager: LocationChannelManager,
    private val onChannelClick: () -> Unit,
    private val bookmarkCountsState: State<Map<GeohashChannelLevel, String>>,
    private val participantCountsState: State<Map<String, Int>>,
    private val activityState: State<ChannelID?>
) {
    @Composable
    operator fun invoke(p1: LazyItemScope, p2: Int) {
        // p2 is the item index and must lie within channels, or this lookup throws.
        val channel = channels[p2];
        val coverage = coverageString(channel.geohash.length);
        val levelLabel = bookmarkCountsState.value[channel.level];
        // A label such as "12" becomes "~12" and is later added to the subtitle after a bullet.
        // With no label the subtitle ends at the coverage.
        val suffix = if (levelLabel != null) "~$levelLabel" else null;
        val part1 = "#${channel.geohash} \u2022 $coverage";
        // A geohash that is absent from the participant map counts as zero, so its row also
        // reports no participants.
        val count = participantCountsState.value[channel.geohash] ?: 0;
        val hasParticipants = count > 0;
        val isBookmarked = bookmarksStore.isBookmarked(channel.geohash);
        val resources = LocalContext.current.resources;
        // Finer levels with no known participants show "?" instead of zero
        val usersText = if ((channel.level.precision > 5 && count == 0)) resources.getQuantityString(2131689475, 0, 0).replace("0", "?") else resources.getQuantityString(2131689475, count, count);
        // Every level has a branch here, so adding a level needs a branch too. BUILDING uses a
        // fixed English word, while the other levels read string resources.
        val levelTitle = when (channel.level) {
            GeohashChannelLevel.BUILDING -> "Building";
            GeohashChannelLevel.BLOCK -> stringResource(2131755588);
            GeohashChannelLevel.NEIGHBORHOOD -> stringResource(2131755590);
            GeohashChannelLevel.CITY -> stringResource(2131755589);
            GeohashChannelLevel.PROVINCE -> stringResource(2131755591);
            GeohashChannelLevel.AREA -> stringResource(2131755587);
            GeohashChannelLevel.REGION -> stringResource(2131755592);
        };
        val title = levelTitle + " [$usersText]";
        val subtitle = part1 + (suffix?.let { " \u2022 $it" } ?: "");
        val selected = activityState.value;
        // Only a Location selection holding an equal channel marks the row selected. Null or any
        // other ChannelID kind leaves it unselected.
        val isSelected = if (selected is ChannelID.Location) selected.channel == channel else false;
        GeohashChannelRow(
            title,
            subtitle,
            isSelected,
            nowMillis,
            hasParticipants,
            { BookmarkToggle(bookmarksStore, channel, isBookmarked) },
            remember(locationManager, channel, onChannelClick) {
                { locationManager.select(ChannelID.Location(channel)); onChannelClick() }
            }
        );
    }
}
