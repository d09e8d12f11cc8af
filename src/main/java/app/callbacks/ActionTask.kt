/*
 * Runs one of a set of small UI and system actions, chosen by an integer kind, as a zero-argument
 * function object. The two untyped slots, primary and secondary, are cast to whatever the chosen
 * branch needs. So callers must pair each kind with matching argument types, or invoke throws
 * ClassCastException. Most branches return Unit, kind 1 returns a regex match or null, and kind 10
 * returns a Boolean.
 */
package app.callbacks

import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.TextRange
import app.action.PermissionCategory
import app.ble.advertise.GattRepositoryHolder
import app.chat.ActionTarget
import app.chat.ChatViewModel
import app.chat.LocationPickerContent
import app.chat.ShareApkCoroutine
import app.diagnostics.DiscoveredDevice
import app.diagnostics.FileItemState
import app.diagnostics.GattDevice
import app.diagnostics.prefs
import app.preferences.BlePreferences
import app.qr.RelayStore
import com.pelrofen.zemzeme.MainActivity
import com.pelrofen.zemzeme.geohash.Area
import com.pelrofen.zemzeme.geohash.LocationChannelManager
import java.util.HashSet
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * kind picks the branch in run; primary and secondary mean different things for each kind.
 */
class ActionTask(
    val kind: Int,
    val primary: Any?,
    val secondary: Any?
) : () -> Any? {

    /**
     * Builds a kind 3 task, putting the context in primary and the scope in secondary, as that
     * branch's casts expect.
     */
    constructor(scope: CoroutineScope, context: Context) : this(
        kind = 3,
        primary = context,
        secondary = scope
    )

    private fun run(): Any? {
        when (kind) {
            0 -> {
                val host = secondary as MainActivity
                // The Bluetooth preference is written off before control goes back to the
                // activity.
                BlePreferences(primary as Context).setBleEnabled(false)
                AppLog.info("BLE disabled via skip, proceeding without Bluetooth")
                host.proceedAfterBluetooth()
                return Unit
            }
            1 -> {
                // Searches from index 0 and returns the first MatchResult, or null when nothing
                // matches.
                return (primary as Regex).find(secondary as CharSequence, 0)
            }
            2 -> {
                (secondary as MutableState<PermissionCategory?>).value = primary as PermissionCategory?
                return Unit
            }
            // The share coroutine runs on the IO dispatcher, and this returns at once without
            // waiting for it.
            3 -> {
                (secondary as CoroutineScope).launch(
                    Dispatchers.IO,
                    block = ShareApkCoroutine(primary as Context, null)
                )
                return Unit
            }
            4 -> {
                // Selects the whole text of the field inside one edit session
                val textState = primary as TextFieldState
                // length is read inside the edit scope, so for "hello" the selection becomes 0 to
                // 5, and focus is requested only after the edit is applied.
                textState.edit {
                    selection = TextRange(0, length)
                }
                (secondary as FocusRequester).requestFocus()
                return Unit
            }
            5 -> {
                (secondary as MutableState<ActionTarget?>).value = ActionTarget(
                    "mesh",
                    "mesh",
                    primary as String
                )
                return Unit
            }
            // Calls primary with secondary as its argument and drops the result.
            6 -> {
                (primary as (Any?) -> Any?).invoke(secondary)
                return Unit
            }
            // Passes only the area's geohash string to the callback.
            7 -> {
                (primary as Function1<String, Unit>).invoke((secondary as Area).geohash)
                return Unit
            }
            8 -> {
                // Acts as a toggle: if location services read as enabled they are disabled,
                // otherwise they are enabled.
                if (LocationPickerContent.isLocationServicesEnabled(secondary as MutableState<Boolean?>)) {
                    (primary as LocationChannelManager).disableLocationServices()
                } else {
                    (primary as LocationChannelManager).enableLocationServices()
                }
                return Unit
            }
            9 -> {
                val mesh = primary as ChatViewModel
                val selectedPeer = (secondary as MutableState<String?>).value
                // Throws NullPointerException when no peer is selected.
                val selectedId = selectedPeer!!
                val fingerPrintManager = mesh.fingerprintManager
                // With no fingerprint known for the peer, the lookup gives null and nothing
                // changes.
                val fingerprint = fingerPrintManager.fingerprintRegistry().getFingerprintForPeer(selectedId)
                if (fingerprint != null) {
                    fingerPrintManager.identityStateManager.setVerifiedFingerprint(fingerprint, false)
                    val currentSet = fingerPrintManager.verifiedFingerprints.value
                    // A new set without the fingerprint is assigned, instead of changing the
                    // current set in place, so the state holds a different object.
                    val verifiedCopy = currentSet.toMutableSet()
                    verifiedCopy.remove(fingerprint)
                    fingerPrintManager.verifiedFingerprints.value = verifiedCopy
                }
                return Unit
            }
            10 -> {
                // True only when every surface's stream use case is supported by the camera
                val videoSizes = primary as CameraCharacteristics
                val sizes = secondary as List<Long>
                // The stream use case key is only read from API 33, so older devices always get
                // false.
                if (Build.VERSION.SDK_INT >= 33) {
                    val modesLong = videoSizes.get(CameraCharacteristics.SCALER_AVAILABLE_STREAM_USE_CASES) as LongArray?
                    if (modesLong != null && modesLong.isNotEmpty()) {
                        val modesSet = HashSet<Long>()
                        for (l in modesLong) {
                            modesSet.add(l)
                        }
                        // For example, the camera reports {0, 1, 3}: sizes [1, 3] give true and
                        // [1, 4] give false, an empty sizes list gives true, and null or empty
                        // camera modes give false.
                        val hasUnsupportedStream = sizes.any { !modesSet.contains(it) }
                        if (!hasUnsupportedStream) {
                            return true
                        }
                    }
                }
                return false
            }
            // Removes one key from the store's preferences, then resets the Int state to 0.
            11 -> {
                (primary as RelayStore).prefs.edit().remove("nostr_relays").apply()
                (secondary as MutableState<Int>).value = 0
                return Unit
            }
            12 -> {
                val fileItemState = primary as FileItemState
                // Normalises the input, so " Mesh " becomes "mesh" and blank or unknown values
                // become "all". Locale.US keeps the lowercasing independent of the device
                // language.
                val component = (secondary as String).trim().lowercase(Locale.US).let {
                    if (it.isBlank()) "all" else it
                }.let {
                    if (it in FileItemState.validComponents) it else "all"
                }.also {
                    // The choice is saved in the diagnostics prefs, then shown.
                    prefs.edit().putString("p2p_log_component", it).apply()
                }
                // The state is updated after the value is saved, and it always holds a valid
                // component.
                fileItemState.selectedComponent.value = component
                return Unit
            }
            13 -> {
                val connectionManager = (primary as GattRepositoryHolder).connectionManager
                val deviceAddress = secondary as DiscoveredDevice
                val address = deviceAddress.address
                val bleConnector = connectionManager.connector
                // A null adapter gives a null device, which leads to the warning below.
                val bluetoothDevice = bleConnector.adapter?.getRemoteDevice(address)
                if (bluetoothDevice != null) {
                    val cachedRssi = connectionManager.connectionTracker.getRssi(address)
                    // Uses -50 when the tracker has no RSSI cached for this address.
                    bleConnector.connectToDevice(bluetoothDevice, cachedRssi ?: -50, null)
                    return Unit
                }
                AppLog.warn("connectToAddress: No device for $address")
                return Unit
            }
            14 -> {
                val connectionManager = (primary as GattRepositoryHolder).connectionManager
                val deviceAddress = secondary as GattDevice
                val address = deviceAddress.address
                val gattConnectionManager = connectionManager.connectionTracker
                val existingConnection = gattConnectionManager.connectedDevices[address]
                if (existingConnection != null) {
                    val gatt = existingConnection.gatt
                    if (gatt != null) {
                        try {
                            // Exceptions from disconnect are ignored, so the connection is still
                            // removed below.
                            gatt.disconnect()
                        } catch (_: Exception) {
                        }
                    }
                }
                // Runs whether or not a connection or gatt existed.
                gattConnectionManager.removeConnection(address)
                AppLog.info("Requested disconnect for $address")
                return Unit
            }
            else -> {
                (secondary as MutableState<Boolean>).value = false
                (primary as ActivityResultLauncher<String>).launch("image/*")
                return Unit
            }
        }
    }

    /**
     * Delegates to run, so an instance works wherever a () -> Any? is expected.
     */
    override fun invoke(): Any? {
        return run()
    }
}
