/*
 * Centres LocationPermissionBody in a full-width box whose height comes from padding. Most
 * callbacks pass straight through, while two are wrapped and remembered so their instances stay
 * stable across recompositions.
 */
package app.chat

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.pelrofen.zemzeme.geohash.LocationChannelManager

internal class LocationPermissionContent(
    private val padding: Float,
    private val title: String,
    private val subtitle: String,
    private val viewModel: ChatViewModel,
    private val onEnableLocation: () -> Unit,
    private val onOpenSettings: () -> Unit,
    private val onDismiss: () -> Unit,
    private val onRetry: () -> Unit,
    private val onSelectChannel: () -> Unit,
    private val locationManager: LocationChannelManager,
    private val onRefresh: () -> Unit
) {
    @Composable
    operator fun invoke() {
        Box(
            modifier = Modifier.fillMaxWidth().height(padding.dp).padding(horizontal = 4.dp),
            contentAlignment = Alignment.Center
        ) {
            // Keyed on viewModel and title, so the lambda is rebuilt only when either changes. It
            // passes the current title to onEnable.
            val lambda1 = remember(viewModel, title) {
                { viewModel.onEnable(title) }
            }
            // The channel refresh is called before onRefresh, so the callback runs only after
            // refreshChannels returns.
            val lambda2 = remember(locationManager, onRefresh) {
                { locationManager.refreshChannels(); onRefresh() }
            }
            LocationPermissionBody(title, subtitle, viewModel, lambda1, onEnableLocation, onOpenSettings, onDismiss, onRetry, onSelectChannel, lambda2)
        }
    }
}
