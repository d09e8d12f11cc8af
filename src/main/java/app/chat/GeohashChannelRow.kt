/*
 * Draws one row of the location channel sheet and the bookmark star, and maps a geohash precision
 * to a rough cell-size label. The row tints itself when selected and colours its title when the
 * channel has participants.
 */
package app.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pelrofen.zemzeme.geohash.GeohashBookmarksStore
import com.pelrofen.zemzeme.geohash.GeohashChannel

/** One row of the location channels sheet: title, subtitle, selection tint, a trailing control. */
@Composable
fun GeohashChannelRow(
    title: String,
    subtitle: String,
    isSelected: Boolean,
    color: Color,
    hasParticipants: Boolean,
    trailing: @Composable () -> Unit,
    onClick: () -> Unit,
) {
    // The background comes before clickable and padding, so the 15% selection tint and the 8 dp
    // rounded shape cover the whole row, padding included.
    Row(
        Modifier.fillMaxWidth()
            .background(if (isSelected) color.copy(alpha = 0.15f) else Color.Transparent, RoundedCornerShape(8.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 24.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        Column(Modifier.weight(1f)) {
            // The title takes the channel colour only when the channel has participants, and the
            // theme's onSurface colour otherwise.
            Text(title, color = if (hasParticipants) color else MaterialTheme.colorScheme.onSurface, fontSize = 14.sp)
            Text(subtitle, color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f), fontSize = 12.sp)
        }
        // The trailing control comes after the weighted column, so it keeps its own width at the
        // row's end.
        trailing()
    }
}

/** The bookmark star of a channel row; a tap adds or removes the bookmark. */
@Composable
fun BookmarkToggle(store: GeohashBookmarksStore, channel: GeohashChannel, isBookmarked: Boolean) {
    // composableArg wraps GeohashBookmarkContent, and the result is invoked at once in this
    // composition.
    app.ui.compose.composableArg<@Composable () -> Unit>(GeohashBookmarkContent(store, channel, isBookmarked))()
}

/** How wide a geohash cell of [precision] characters is, roughly. */
fun coverageString(precision: Int): String = when (precision) {
    in Int.MIN_VALUE..1 -> "~5000 km"
    // Zero and negative precisions share the one-character label. Any precision above 8, for
    // example 12, falls to the "~5 m" branch, and 6 gives "~1.2 km".
    2 -> "~1250 km"
    3 -> "~156 km"
    4 -> "~39 km"
    5 -> "~4.9 km"
    6 -> "~1.2 km"
    7 -> "~153 m"
    8 -> "~38 m"
    else -> "~5 m"
}
