/*
 * Shows two Bluetooth settings rows, a background-mode switch and a Bluetooth transport switch,
 * with a dialog that opens the system Bluetooth settings. The background switch writes the
 * caller's state and MeshServicePrefs in one step. The transport row's status comes from
 * bluetoothEnabled and networkViewEnabled. Turning it on while networkViewEnabled is false only
 * opens the dialog and saves nothing. Otherwise the choice is saved to transportPrefs at once,
 * then applied in a coroutine on the given scope, which also sets expandedState.
 */
package app.chat

import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bluetooth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ble.advertise.TransportRuntimeState
import app.p2p.AppPreferences
import com.pelrofen.zemzeme.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Bluetooth settings screen
 */
@Composable
fun BluetoothSettingsScreen(
    theme: ColorScheme,
    expandedState: MutableState<Boolean>,
    backgroundModeState: MutableState<Boolean>,
    bluetoothRuntimeState: MutableState<TransportRuntimeState?>,
    context: Context,
    repository: CoroutineScope,
    transportPrefs: AppPreferences,
    bluetoothEnabled: Boolean,
    networkViewEnabled: Boolean,
) {
    Column {
        // The handler sets the Compose state and the persisted preference together, so the switch
        // reflects the change without waiting for a reload.
        TransportToggleRow(
            icon = Icons.Filled.Bluetooth,
            title = stringResource(R.string.bluetooth_background_title),
            subtitle = stringResource(R.string.bluetooth_background_subtitle),
            checked = backgroundModeState.value,
            onCheckedChange = { enabled ->
                backgroundModeState.value = enabled
                app.mesh.MeshServicePrefs.setEnabled(context, enabled)
            },
        )

        HorizontalDivider(
            modifier = Modifier.padding(start = 56.dp),
            color = theme.outline.copy(alpha = 0.12f),
        )

        // Keyed on both flags, so it is recomputed only when one of them changes. For example,
        // bluetoothEnabled true with networkViewEnabled false gives BLUETOOTH_OFF, and
        // bluetoothEnabled false gives DISABLED whatever networkViewEnabled is.
        val status = remember(bluetoothEnabled, networkViewEnabled) {
            when {
                bluetoothEnabled && networkViewEnabled -> BluetoothStatus.ACTIVE
                bluetoothEnabled -> BluetoothStatus.BLUETOOTH_OFF
                else -> BluetoothStatus.DISABLED
            }
        }
        // Whether the "turn on Bluetooth" dialog is shown
        val expanded = remember { mutableStateOf(false) }
        val state = bluetoothRuntimeState.value
        // A null runtime state counts as not running, the same as bleRunning being false.
        val running = state?.bleRunning == true

        TransportToggleRow(
            icon = Icons.Filled.Bluetooth,
            title = stringResource(R.string.bluetooth_transport_title),
            subtitle = stringResource(status.labelRes),
            checked = status.checked,
            details = if (status.checked) {
                {
                    // The detail line follows the live runtime, not status. So the subtitle can
                    // read ACTIVE while the detail still shows the BLUETOOTH_OFF label until
                    // bleRunning becomes true.
                    val detailStatus = if (running) BluetoothStatus.ACTIVE else BluetoothStatus.BLUETOOTH_OFF
                    Text(text = stringResource(detailStatus.labelRes), style = MaterialTheme.typography.bodySmall)
                }
            } else {
                // Passing null hides the detail area when the switch is off.
                null
            },
            onCheckedChange = { enabled ->
                if (enabled && !networkViewEnabled) {
                    // The adapter is off, so ask the user to turn it on first.
                    expanded.value = true
                } else {
                    // The preference is written synchronously before the coroutine starts, so the
                    // saved choice does not depend on applyBluetooth finishing.
                    transportPrefs.setBluetoothEnabled(enabled)
                    repository.launch {
                        expandedState.value = enabled
                        transportPrefs.applyBluetooth(context, enabled)
                    }
                }
            },
            statusColor = status.color,
        )

        // Every exit from the dialog (dismiss, OK, Cancel) resets the local flag, so it closes
        // after any choice.
        if (expanded.value) {
            // OK opens the system Bluetooth settings with FLAG_ACTIVITY_NEW_TASK, which Android
            // requires when context is not an Activity.
            AlertDialog(
                onDismissRequest = { expanded.value = false },
                confirmButton = {
                    TextButton(onClick = {
                        expanded.value = false
                        context.startActivity(
                            Intent(Settings.ACTION_BLUETOOTH_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        )
                    }) {
                        Text(text = stringResource(android.R.string.ok))
                    }
                },
                dismissButton = {
                    TextButton(onClick = { expanded.value = false }) {
                        Text(text = stringResource(android.R.string.cancel))
                    }
                },
                title = { Text(text = stringResource(R.string.bluetooth_off_title)) },
                text = { Text(text = stringResource(R.string.bluetooth_off_message)) },
            )
        }
    }
}
