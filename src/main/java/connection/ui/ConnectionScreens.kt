package connection.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Public entry points that forward their arguments unchanged to the internal content composables.
 */
object ConnectionScreens {
    @Composable
    fun ChannelConnectionView(
        data: ChannelConnection,
        modifier: Modifier = Modifier,
        isP2P: Boolean = false,
        isNostr: Boolean = false,
    ) {
        ChannelConnectionContent(data, modifier, isP2P, isNostr)
    }

    @Composable
    fun PeerConnectionView(info: PeerConnection, modifier: Modifier = Modifier) {
        PeerConnectionContent(info, modifier)
    }
}
