/*
 * Draws a chat header's connection status from fixed flags. It shows one row with at most one mode
 * icon and badge, the title, and an optional verified icon, and under that row a peer connection
 * view built from the same flags and relay state. The P2P flag outranks Nostr, and Nostr outranks
 * mesh, for both the icon and the title colour. The companion's `show` skips the header entirely
 * and renders only a channel connection view through `invokeComposable`, ignoring its label,
 * click, retry and dismiss arguments.
 */
package app.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.VerifiedUser
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.p2p.PeerConnectionInfo
import app.ui.theme.AppFonts
import androidx.compose.material.icons.filled.Cloud
import androidx.compose.material.icons.filled.Hub
import androidx.compose.material.icons.filled.Public
import androidx.compose.material.icons.filled.PublicOff
import com.pelrofen.zemzeme.R
import connection.ui.ConnectionScreens
import connection.ui.ChannelConnection
import app.ui.compose.invokeComposable
import androidx.compose.runtime.Composer
import connection.ui.PeerConnection

/**
 * Every input is a `val`, so a render always reflects the values given at construction, and
 * showing a new state needs a new instance.
 */
class ConnectionStatusContent(
    val meshEnabled: Boolean,
    val p2pEnabled: Boolean,
    val nostrEnabled: Boolean,
    val torEnabled: Boolean,
    val relayState: PeerConnectionInfo,
    val colors: ColorScheme,
    val title: String,
    val verified: Boolean
) {
    /**
     * Declared as a `BoxScope` extension so that it is invoked as a Box's content, which is what
     * gives the column access to `align`.
     */
    @Composable
    operator fun BoxScope.invoke() {
        
        // `align(CenterStart)` places the column against the Box's start edge, centred vertically,
        // while `Alignment.End` right-aligns the row and the peer view within the column.
        Column(
            modifier = Modifier.align(Alignment.CenterStart),
            horizontalAlignment = Alignment.End
        ) {
            
            Row(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The colour depends only on `meshEnabled`, but only the P2P branch and the P2P
                // title use it.
                val modeColor = if (meshEnabled) Color(0xFF4CAF50) else Color(0xFFFF9500)
                // The branches are exclusive and tried in order: with both `p2pEnabled` and
                // `nostrEnabled` true only the P2P icon and badge appear, and with all three flags
                // false the row starts directly with the title.
                if (p2pEnabled) {
                    // The globe icon switches between its on and off forms by the mesh flag, while
                    // the P2P badge stays.
                    Icon(
                        imageVector = if (meshEnabled) Icons.Filled.Public else Icons.Filled.PublicOff,
                        contentDescription = stringResource(R.string.cd_meta_mode),
                        modifier = Modifier.size(14.dp),
                        tint = modeColor
                    )
                    ModeBadge("P2P", modeColor, null)
                } else if (nostrEnabled) {
                    Icon(
                        imageVector = Icons.Filled.Cloud,
                        contentDescription = stringResource(R.string.cd_nostr_enabled),
                        modifier = Modifier.size(14.dp),
                        tint = Color(0xFF9C27B0)
                    )
                    // The badge reuses the Nostr icon's tint, so icon and badge match.
                    ModeBadge("NOS", Color(0xFF9C27B0), null)
                } else if (meshEnabled) {
                    // Mesh alone gets an icon but no badge, tinted with the theme's `onSurface` at
                    // 60% alpha.
                    Icon(
                        imageVector = Icons.Filled.Hub,
                        contentDescription = stringResource(R.string.cd_mesh_mode),
                        modifier = Modifier.size(14.dp),
                        tint = colors.onSurface.copy(alpha = 0.6f)
                    )
                }
                
                // The colour follows the same precedence as the icons. P2P uses `modeColor`, Nostr
                // uses the fixed colour `modeColor` takes when mesh is off (not the Nostr icon's
                // tint), and anything else uses `onSurface`.
                Text(
                    text = title,
                    color = if (p2pEnabled) modeColor else if (nostrEnabled) Color(0xFFFF9500) else colors.onSurface,
                    style = MaterialTheme.typography.titleMedium.copy(
                        fontWeight = FontWeight.Bold,
                        fontFamily = AppFonts.fontFamily
                    )
                )
                // Independent of the mode flags, the verified icon is drawn after the title and is
                // slightly larger than the mode icon.
                if (verified) {
                    Icon(
                        imageVector = Icons.Filled.VerifiedUser,
                        contentDescription = stringResource(R.string.verified),
                        modifier = Modifier.size(16.dp),
                        tint = Color(0xFF4CAF50)
                    )
                }
            }
            
            // Always rendered, whatever the flags. `meshEnabled` is passed as `isConnected` and
            // `torEnabled` as `isDirect`.
            ConnectionScreens.PeerConnectionView(
                PeerConnection(
                    isConnected = meshEnabled,
                    isP2P = p2pEnabled,
                    isNostr = nostrEnabled,
                    isDirect = torEnabled,
                    connectionInfo = relayState
                ),
                Modifier
            )
        }
    }

    // OverlayContentWrapper's variant 1: a channel's connection, in compiled form.
    companion object {
        /** The channel's connection ([connection]: its stage and peer count) over P2P or Nostr. */
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun show(
            label: String, onClick: Function0<*>, onRetry: Function0<*>, onDismiss: Function0<*>, connection: ChannelConnection,
            isP2P: Boolean, isNostr: Boolean, composer: Composer, changed: Int
        ) = invokeComposable(composer) { ConnectionScreens.ChannelConnectionView(connection, Modifier, isP2P, isNostr) }
    }
}
