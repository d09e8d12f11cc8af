/*
 * Lays out a vertical panel of optional peer and group rows followed by a channel info item, with
 * dividers between them. Each optional row appears only when its flag is set and its list has
 * entries, and each is followed by its own divider. The channel info item is always shown last,
 * and the caller's callbacks are passed through unchanged.
 */
package app.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

@Composable
private fun PeerListContent(
    palette: ColorScheme,
    showList: Boolean, peers: List<Any?>, onPeerClick: ((Any?) -> Unit)?,
    isCompact: Boolean, groups: List<Any?>, onGroupClick: ((Any?) -> Unit)?,
    state: Any?, onSearch: (Any?) -> Unit, onLeave: () -> Unit,
    onBlock: (Any?, Any?, Any?) -> Unit, onReport: (Any?, Any?, Any?) -> Unit, onMute: (Any?, Any?, Any?) -> Unit,
    title: String, subtitle: String, footer: String, isLocked: Boolean, isSelected: Boolean
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // This top divider is always drawn, at alpha 0.3, so the panel keeps a top edge even when
        // both optional rows are hidden.
        HorizontalDivider(color = palette.outline.copy(alpha = 0.3f))
        // Both conditions must hold. For example, with showList true and no peers, neither this
        // row nor its divider is added.
        if (showList && peers.isNotEmpty()) {
            PeerListRow(
                peers = peers,
                onPeerClick = onPeerClick,
                modifier = Modifier.fillMaxWidth()
            )
            HorizontalDivider(color = palette.outline.copy(alpha = 0.2f))
        }
        // The group row depends on isCompact and not on showList, so it can appear without the
        // peer row.
        if (isCompact && groups.isNotEmpty()) {
            GroupListRow(
                groups = groups,
                onGroupClick = onGroupClick,
                modifier = Modifier.fillMaxWidth()
            )
            // A lighter divider at alpha 0.2 sits under each optional row.
            HorizontalDivider(color = palette.outline.copy(alpha = 0.2f))
        }
        // isLocked is passed on as isDanger and isSelected as isInteractive. Only these two
        // arguments change names on the way through.
        ChannelInfoItem(
            state = state,
            onSearch = onSearch,
            onLeave = onLeave,
            onBlock = onBlock,
            onReport = onReport,
            onMute = onMute,
            title = title,
            subtitle = subtitle,
            footer = footer,
            isDanger = isLocked,
            isInteractive = isSelected,
            modifier = Modifier.fillMaxWidth()
        )
    }
}
