/*
 * Renders a compact status line for either a channel or a single peer: a small colored dot
 * followed by short colored text. Each content function first maps its state to a color and a
 * string resource. It then draws the same Row of a 6 dp circle and 10 sp text in the app font. The
 * peer view draws nothing at all when no connection or transport flag is set.
 */
package connection.ui

import app.ui.theme.AppFonts
import com.pelrofen.zemzeme.R

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Shared palette for both status lines; the dot and the text always take the same color.
 */
val colorAccent = Color(0xFF4CAF50)
val colorWarning = Color(0xFFFF9800)
val colorSuccess = Color(0xFF2196F3)
val colorDanger = Color(0xFFFF3B30)
val colorNeutral = Color(0xFF9C27B0)

@Composable
internal fun ChannelConnectionContent(
    data: ChannelConnection,
    modifier: Modifier,
    // Accepted for callers but not used in the rendered status
    @Suppress("UNUSED_PARAMETER") isP2P: Boolean = false,
    @Suppress("UNUSED_PARAMETER") isNostr: Boolean = false,
) {
    // Each stage picks one color and one text; Offline and Failed share the danger color and
    // differ only in wording.
    val (color, text) = when (data.stage) {
        ConnectionStage.Connecting -> colorWarning to stringResource(R.string.channel_connecting)
        ConnectionStage.Recovered -> colorSuccess to stringResource(R.string.channel_rxp_restored)
        ConnectionStage.Connected -> {
            // The count both picks the plural form and fills the placeholder, so 3 peers selects
            // the current locale's form for 3 and shows 3.
            colorAccent to pluralStringResource(
                R.plurals.peer_count, data.peerCount, data.peerCount
            )
        }
        ConnectionStage.Limited -> colorNeutral to stringResource(R.string.channel_limited)
        ConnectionStage.Offline -> colorDanger to stringResource(R.string.channel_offline)
        ConnectionStage.Failed -> colorDanger to stringResource(R.string.channel_failed)
    }
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .size(6.dp)
                .background(color, CircleShape)
        )
        Text(
            text = text,
            color = color,
            fontSize = 10.sp,
            fontFamily = AppFonts.fontFamily,
        )
    }
}

@Composable
internal fun PeerConnectionContent(connection: PeerConnection, modifier: Modifier) {
    // Nothing to show without any connection or transport
    if (!connection.isConnected && !connection.isP2P && !connection.isNostr) return

    // Branch order matters: the connected cases come first, and isDirect is reached only when
    // neither P2P nor Nostr is set, so a peer flagged connected, direct and P2P shows the plain
    // connected text.
    val (color, text) = when {
        connection.isConnected && connection.isP2P -> colorAccent to stringResource(R.string.peer_connected)
        connection.isConnected && connection.isNostr ->
            colorAccent to stringResource(R.string.peer_connected)
        // Connected directly, without P2P or Nostr
        connection.isConnected && connection.isDirect ->
            colorAccent to stringResource(R.string.peer_connected_direct)
        // Connected, transport not specified
        connection.isConnected -> colorAccent to stringResource(R.string.peer_connected)
        // A peer that is not yet connected but has a P2P or Nostr transport is shown in the
        // warning color as connecting.
        connection.isP2P -> colorWarning to stringResource(R.string.peer_connecting)
        connection.isNostr -> colorWarning to stringResource(R.string.peer_connecting)
        else -> return
    }

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .size(6.dp)
                .background(color, CircleShape)
        )
        Text(
            text = text,
            color = color,
            fontSize = 10.sp,
            fontFamily = AppFonts.fontFamily,
        )
    }
}
