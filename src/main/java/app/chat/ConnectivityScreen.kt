/*
 * Builds the connectivity panel: an optional warning banner, then toggle rows for P2P, Nostr and
 * routing, separated by dividers. The banner and each row's status come from bluetoothEnabled,
 * networkViewEnabled and showTabsOnly. The P2P and Nostr toggles first save their preference and
 * set transportBusyState. They then start or stop their service in a coroutine on repository, and
 * clear restartPendingState and transportBusyState when that call returns. The routing toggle only
 * writes RoutingPreferences. Its checked state and details come from routingModeState and
 * routingStatusState, which this screen never writes.
 */
package app.chat

import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bluetooth
import androidx.compose.material.icons.filled.BluetoothDisabled
import androidx.compose.material.icons.filled.Cloud
import androidx.compose.material.icons.filled.Hub
import androidx.compose.material.icons.filled.Route
import androidx.compose.material.icons.filled.WifiOff
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.p2p.AppPreferences
import app.p2p.P2PManager
import app.routing.RoutingMode
import app.routing.RoutingPreferences
import com.pelrofen.zemzeme.R
import com.pelrofen.zemzeme.nostr.NostrRelayManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Connectivity settings screen
 */
@Composable
fun ConnectivityScreen(
    bluetoothEnabled: Boolean,
    bluetoothToggleState: MutableState<Boolean>,
    context: Context,
    networkViewEnabled: Boolean,
    showTabsOnly: Boolean,
    routingModeState: MutableState<RoutingMode>,
    peerId: String,
    transportPrefs: AppPreferences,
    repository: CoroutineScope,
    transportBusyState: MutableState<Boolean>,
    preferences: P2PManager,
    theme: ColorScheme,
    relayManager: NostrRelayManager,
    routingForced: Boolean,
    p2pRunning: Boolean,
    p2pPeerCount: MutableState<Int>,
    restartPendingState: MutableState<Boolean>,
    nostrConnected: Boolean,
    routingStatusState: MutableState<String>,
) {
    Column {
        // The red banner appears whenever bluetoothEnabled is false. Because of the else-if, it
        // also suppresses the orange banner below.
        if (!bluetoothEnabled) {
            // Icon and label follow bluetoothToggleState, not bluetoothEnabled, so the banner can
            // tell two causes apart while bluetoothEnabled is false.
            val icon = if (bluetoothToggleState.value) Icons.Filled.Bluetooth else Icons.Filled.BluetoothDisabled
            val label = if (bluetoothToggleState.value) {
                stringResource(R.string.mode_bluetooth)
            } else {
                stringResource(R.string.mode_disabled)
            }

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color(0xFFFF3B30).copy(alpha = 0.12f))
                    .clickable {
                        // The tap target depends on the same toggle: true opens Bluetooth
                        // settings, false opens the wider wireless settings.
                        val action = if (bluetoothToggleState.value) {
                            Settings.ACTION_BLUETOOTH_SETTINGS
                        } else {
                            Settings.ACTION_WIRELESS_SETTINGS
                        }
                        // FLAG_ACTIVITY_NEW_TASK is needed because the passed context may not be
                        // an Activity.
                        context.startActivity(Intent(action).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                    }
                    .padding(horizontal = 16.dp, vertical = 10.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = Color(0xFFFF3B30),
                )
                Text(text = label, color = Color(0xFFFF3B30), style = MaterialTheme.typography.bodySmall)
            }
        } else if (!networkViewEnabled && !showTabsOnly) {
            // The orange banner is reached only when bluetoothEnabled is true and both
            // networkViewEnabled and showTabsOnly are false.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color(0xFFFF9500).copy(alpha = 0.12f))
                    .padding(horizontal = 16.dp, vertical = 10.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    imageVector = Icons.Filled.WifiOff,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = Color(0xFFFF9500),
                )
                Text(
                    text = stringResource(R.string.mode_network_unavailable),
                    color = Color(0xFFFF9500),
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }

        // For example, networkViewEnabled true with bluetoothEnabled false gives NETWORK_OFF. With
        // networkViewEnabled false the result is DISABLED whatever bluetoothEnabled is.
        val status = when {
            networkViewEnabled && bluetoothEnabled -> TransportStatus.ACTIVE
            networkViewEnabled -> TransportStatus.NETWORK_OFF
            else -> TransportStatus.DISABLED
        }

        TransportToggleRow(
            icon = Icons.Filled.Hub,
            title = stringResource(R.string.connectivity_p2p_title),
            subtitle = stringResource(status.labelRes),
            checked = networkViewEnabled,
            details = if (networkViewEnabled) {
                {
                    // The peer count appears only when bluetoothEnabled and p2pRunning are both
                    // true. With 3 peers counted but p2pRunning false, the text is "-".
                    Text(
                        text = if (bluetoothEnabled && p2pRunning) p2pPeerCount.value.toString() else "-",
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            } else {
                null
            },
            onCheckedChange = { enabled ->
                transportPrefs.setEnabled(enabled)
                transportBusyState.value = true
                repository.launch {
                    // Turning the switch on while bluetoothEnabled is false still falls into
                    // stop(), so the preference is saved but nothing starts. routingModeState is
                    // read when the coroutine runs, not when the switch is tapped.
                    if (enabled && bluetoothEnabled) {
                        preferences.start(context, peerId, routingModeState.value)
                    } else {
                        preferences.stop()
                    }
                    // The pending and busy flags are cleared only after start or stop returns. If
                    // either call throws, transportBusyState stays true.
                    restartPendingState.value = false
                    transportBusyState.value = false
                }
            },
            statusColor = status.color,
        )

        HorizontalDivider(
            modifier = Modifier.padding(start = 56.dp),
            color = theme.outline.copy(alpha = 0.12f),
        )

        // Same pattern as the P2P status, keyed on showTabsOnly. For example, showTabsOnly true
        // with bluetoothEnabled false gives NETWORK_OFF.
        val nostrStatus = when {
            showTabsOnly && bluetoothEnabled -> TransportStatus.ACTIVE
            showTabsOnly -> TransportStatus.NETWORK_OFF
            else -> TransportStatus.DISABLED
        }

        TransportToggleRow(
            icon = Icons.Filled.Cloud,
            title = stringResource(R.string.connectivity_nostr_title),
            subtitle = stringResource(
                if (nostrStatus == TransportStatus.NETWORK_OFF) {
                    R.string.connectivity_nostr_network_off
                } else {
                    R.string.connectivity_nostr_subtitle
                }
            ),
            checked = showTabsOnly,
            statusColor = nostrStatus.color,
            details = if (showTabsOnly) {
                {
                    // ACTIVE needs both bluetoothEnabled and a live relay connection. Anything
                    // else, including a switched-on but not yet connected relay, shows the
                    // NETWORK_OFF label.
                    val detailStatus = if (bluetoothEnabled && nostrConnected) {
                        TransportStatus.ACTIVE
                    } else {
                        TransportStatus.NETWORK_OFF
                    }
                    Text(text = stringResource(detailStatus.labelRes), style = MaterialTheme.typography.bodySmall)
                }
            } else {
                null
            },
            onCheckedChange = { enabled ->
                transportPrefs.setNostrEnabled(enabled)
                transportBusyState.value = true
                repository.launch {
                    // As with P2P, enabling while bluetoothEnabled is false calls disconnect
                    // rather than connect.
                    if (enabled && bluetoothEnabled) {
                        relayManager.connect(context)
                    } else {
                        relayManager.disconnect()
                    }
                    // Cleared after connect or disconnect returns. This is the same bookkeeping as
                    // the P2P row and shares the same transportBusyState.
                    restartPendingState.value = false
                    transportBusyState.value = false
                }
            },
        )

        HorizontalDivider(
            modifier = Modifier.padding(start = 56.dp),
            color = theme.outline.copy(alpha = 0.12f),
        )

        // The switch position mirrors routingModeState, which the click handler never changes. The
        // row flips only when the caller updates that state from RoutingPreferences.
        TransportToggleRow(
            icon = Icons.Filled.Route,
            title = stringResource(R.string.connectivity_routing_title),
            subtitle = stringResource(R.string.connectivity_routing_subtitle),
            checked = routingModeState.value == RoutingMode.ON,
            onCheckedChange = { enabled ->
                if (!routingForced || !networkViewEnabled) {
                    // The write is skipped exactly when routingForced and networkViewEnabled are
                    // both true, the same condition that sets locked.
                    RoutingPreferences.setEnabled(context, enabled)
                }
            },
            locked = routingForced && networkViewEnabled,
            details = if (routingModeState.value == RoutingMode.ON) {
                {
                    // The routing status string from the caller is shown as-is, and only while
                    // routing mode is ON.
                    Text(text = routingStatusState.value, style = MaterialTheme.typography.bodySmall)
                }
            } else {
                null
            },
        )
    }
}
