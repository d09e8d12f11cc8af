/*
 * Chooses which location bottom sheet to show from the location channel manager's live state.
 * LocationChannelSheet observes the available channels, permission state, loading flag and
 * nickname. It shows notes for the building-level geohash when one exists, a loading sheet while
 * an authorized lookup runs, and the channel picker otherwise. The other two composables just wrap
 * ActionSheet with fixed content.
 */
package app.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

import com.pelrofen.zemzeme.geohash.GeohashChannelLevel
import com.pelrofen.zemzeme.geohash.LocationChannelManager

import sheets.ActionSheet
import app.ui.compose.ComposeLambdaWrapper

@Composable
fun PermissionRationaleSheet(
    onDismiss: () -> Unit
) {
    ActionSheet(
        onDismiss = onDismiss,
        content = ResourceIcons.loadingContent
    )
}

@Composable
fun LocationChannelPicker(
    onDismiss: () -> Unit,
    manager: LocationChannelManager
) {
    ActionSheet(
        onDismiss = onDismiss,
        content = ComposeLambdaWrapper(onDismiss, manager, 7)
    )
}

@Composable
fun LocationChannelSheet(
    viewModel: ChatViewModel,
    onDismiss: () -> Unit
) {
    val context = LocalContext.current
    // remember keeps one manager across recompositions instead of calling getInstance on each one.
    val manager = remember { LocationChannelManager.getInstance(context) }
    val availableChannels by manager.availableChannels.collectAsState()
    val permissionState by manager.permissionState.collectAsState()
    val isLoading by manager.isLoadingLocation.collectAsState()
    val nickname by viewModel.nickname.collectAsState()

    // Only the first BUILDING-level channel is used; if there is none, the notes section is
    // skipped.
    val buildingChannel = availableChannels.firstOrNull { it.level == GeohashChannelLevel.BUILDING }
    val hasBuilding = buildingChannel != null
    val hasLocationPermission = permissionState == LocationChannelManager.PermissionState.AUTHORIZED

    when {
        // The repeated null check lets the compiler smart-cast buildingChannel to non-null, which
        // the Boolean alone cannot do.
        hasBuilding && buildingChannel != null -> {
            val locationNames by manager.locationNames.collectAsState()
            LocationNotesSection(
                geohash = buildingChannel.geohash,
                locationName = locationNames[GeohashChannelLevel.BUILDING]
                    ?: locationNames[GeohashChannelLevel.BLOCK],
                nickname = nickname,
                onDismiss = onDismiss
            )
        }
        // Reached only without a building channel, and only when permission is authorized and a
        // lookup is still loading.
        hasLocationPermission && isLoading -> {
            PermissionRationaleSheet(onDismiss = onDismiss)
        }
        else -> {
            LocationChannelPicker(onDismiss = onDismiss, manager = manager)
        }
    }
}
