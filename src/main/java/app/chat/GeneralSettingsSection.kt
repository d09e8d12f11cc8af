/*
 * Builds the network card of the settings screen: a labelled, rounded surface that holds the
 * Bluetooth mesh block, a Tor switch, the mesh password row, a visibility switch and the remaining
 * transports, in that order. Each switch keeps its shown value in Compose state. On change it
 * calls its manager and then either sets or rereads that state. The mesh password row keeps its
 * own dialog state and hands the typed fields, the saved flag and the open flag to DialogContent,
 * which builds the confirm button.
 */
package app.chat

import android.app.Application
import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Key
import androidx.compose.material.icons.filled.Security
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ble.advertise.TransportRuntimeState
import transport.TransportSettings
import app.p2p.AppPreferences
import com.pelrofen.zemzeme.R
import kotlinx.coroutines.CoroutineScope
import tor.PowerMode
import tor.TorManager
import visibility.VisibilityState
import visibility.VisibilityStore

/**
 * The general settings: background mode and the Bluetooth mesh (BluetoothSettingsScreen), Tor,
 * visibility, and the other transports' rows (ConnectivityScreen). Background mode is read from the mesh service's prefs; [torState] holds the Tor mode
 * and [vpnState] the transports' runtime state.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun GeneralSettingsSection(
    palette: ColorScheme, notificationsState: MutableState<Any?>, torState: MutableState<Any?>, vpnState: MutableState<Any?>,
    context: Context, scope: CoroutineScope, appPreferences: AppPreferences, isCompact: Boolean, isDebug: Boolean
) {
    Column(Modifier.padding(horizontal = 20.dp)) {
        Text(stringResource(R.string.settings_network_header), Modifier.padding(start = 16.dp, bottom = 8.dp),
            color = palette.onBackground.copy(alpha = 0.5f), style = MaterialTheme.typography.labelSmall)
        Surface(Modifier.fillMaxWidth(), shape = RoundedCornerShape(16.dp), color = palette.surface) {
            Column {
                // Read once, on first composition, from the system Bluetooth service, and kept
                // across recompositions. A missing manager or adapter counts as off.
                val adapterOn = remember {
                    (context.getSystemService(Context.BLUETOOTH_SERVICE) as? android.bluetooth.BluetoothManager)?.adapter?.isEnabled == true
                }
                val expanded = remember { mutableStateOf(false) }
                // Starts from the "background_enabled" preference and is true when that key was
                // never written.
                val backgroundMode = remember { mutableStateOf(app.mesh.MeshServicePrefs.prefs.getBoolean("background_enabled", true)) }
                // vpnState is passed in loosely typed and cast here, so BluetoothSettingsScreen
                // gets the transports' runtime state. The cast is unchecked.
                @Suppress("UNCHECKED_CAST")
                BluetoothSettingsScreen(
                    palette, expanded, backgroundMode,
                    vpnState as MutableState<TransportRuntimeState?>, context, scope, appPreferences,
                    TransportSettings.toggles.collectAsState().value.bleEnabled, adapterOn
                )
                // Collected from the Tor controller, so the subtitle follows the live status name
                // while the switch is on.
                val torStatus = TorManager.controller().state.collectAsState().value.status
                // The switch is on only when torState holds PowerMode.ON. A toggle first stores
                // the new mode in torState and then passes it, with the application context, to
                // the Tor manager.
                TransportToggleRow(
                    icon = Icons.Filled.Security, title = stringResource(R.string.tor_title),
                    subtitle = if (torState.value == PowerMode.ON) torStatus.name else stringResource(R.string.tor_subtitle),
                    checked = torState.value == PowerMode.ON,
                    onCheckedChange = { on ->
                        val mode = if (on) PowerMode.ON else PowerMode.OFF
                        torState.value = mode
                        TorManager.getInstance().setPowerMode(context.applicationContext as Application, mode)
                    }
                )
                MeshPasswordRow()
                // ON in the visibility store means checked. Any other stored state shows the
                // switch off.
                val visible = remember { mutableStateOf(VisibilityStore.getState(context) == VisibilityState.ON) }
                // The handler is built once for each context and reused across recompositions.
                val onVisibility = remember(context) { ToggleActionHandler(true, false, context, 0) }
                // After the handler runs, the switch rereads the store instead of taking the
                // requested value. If the stored state does not change, the switch goes back to
                // its old position.
                TransportToggleRow(
                    icon = Icons.Filled.Visibility, title = stringResource(R.string.visibility_title),
                    subtitle = stringResource(R.string.visibility_subtitle), checked = visible.value,
                    onCheckedChange = { on -> onVisibility(on); visible.value = VisibilityStore.getState(context) == VisibilityState.ON }
                )
                // The other transports: P2P, Nostr and routing, with their banners (ConnectivityScreen).
                Connectivity(context, palette, scope, appPreferences)
            }
        }
    }
}

/** The mesh password: entered twice; DialogContent's button stores it when both match. */
@Composable
private fun MeshPasswordRow() {
    // The dialog shows only while this holds the value true. ChatSettings.NONE stands for closed,
    // both at start and after dismiss or cancel.
    val open = remember { mutableStateOf<Any?>(ChatSettings.NONE) }
    val first = remember { mutableStateOf<Any?>("") }
    val second = remember { mutableStateOf<Any?>("") }
    // Read once from MeshSettings.passwordEnabled. It drives the subtitle and the switch, and it
    // is also handed to DialogContent.
    val saved = remember { mutableStateOf<Any?>(app.mesh.MeshSettings.passwordEnabled.value) }
    val error = remember { mutableStateOf<Any?>(null) }
    // Tapping the switch never flips it directly. It opens the dialog and clears both fields and
    // the error, so each opening starts empty.
    TransportToggleRow(
        icon = Icons.Filled.Key, title = stringResource(R.string.mesh_password_title),
        subtitle = stringResource(if (saved.value == true) R.string.mesh_password_set else R.string.mesh_password_none),
        checked = saved.value == true, onCheckedChange = { open.value = true; first.value = ""; second.value = ""; error.value = null }
    )
    if (open.value == true) {
        // The mismatch text is resolved here, during composition, and DialogContent receives it as
        // a plain string.
        val mismatch = stringResource(R.string.mesh_password_mismatch)
        androidx.compose.material3.AlertDialog(
            onDismissRequest = { open.value = ChatSettings.NONE },
            confirmButton = app.ui.compose.composableArg(DialogContent(mismatch, first, second, saved, open, error)),
            dismissButton = { DialogCancelButton(onClick = { open.value = ChatSettings.NONE }) },
            title = { Text(stringResource(R.string.mesh_password_title)) },
            text = {
                Column {
                    androidx.compose.material3.OutlinedTextField(first.value as String, { first.value = it },
                        label = { Text(stringResource(R.string.mesh_password_label)) }, singleLine = true)
                    // Only the confirm field shows the error: it is marked as an error whenever
                    // the error is non-null, and that string becomes its supporting text.
                    androidx.compose.material3.OutlinedTextField(second.value as String, { second.value = it },
                        label = { Text(stringResource(R.string.mesh_password_confirm)) }, singleLine = true,
                        isError = error.value != null, supportingText = (error.value as String?)?.let { { Text(it) } })
                }
            }
        )
    }
}
