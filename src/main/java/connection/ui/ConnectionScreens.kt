/*
 * Exposes the public entry points for the connection status views, each forwarding straight to an
 * internal content composable that does the drawing.
 */
package connection.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.ui.compose.invokeComposable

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
        // Delegates without any state of its own; every layout and text choice lives in
        // PeerConnectionContent.
        PeerConnectionContent(info, modifier)
    }

    /** PeerConnectionView in its compiled form, as the composable glue calls it. */
    fun PeerConnectionView(info: PeerConnection, modifier: Modifier, composer: Composer, changed: Int) =
        invokeComposable(composer) { PeerConnectionView(info, modifier) }
}
