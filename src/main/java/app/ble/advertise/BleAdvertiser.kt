/*
 * Turns connectable BLE advertising on and off and keeps a StateFlow of whether it is on. start
 * begins advertising and launches two loops in the caller's scope. stop cancels those loops, then
 * stops advertising with the callback kept from the latest start, so the two calls must pair.
 * onDelayedCheck can start advertising again while running, which replaces that callback.
 */
package app.ble.advertise

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.AdvertiseData
import android.bluetooth.le.AdvertiseSettings
import android.os.ParcelUuid
import app.callbacks.AppLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import mesh.BluetoothConnectionManager
import mesh.BluetoothConnectionTracker

/**
 * Advertises the mesh service with this device's stable id, checks after a while that advertising
 * is still on, and polls the connected peers' signal every 5 s while it runs.
 */
@SuppressLint("MissingPermission")
class BleAdvertiser(
    private val adapter: () -> BluetoothAdapter?,
    val connections: BluetoothConnectionTracker,
    val statusSource: AdapterStatus,
    private val stableId: ByteArray,
) {
    @Volatile var running = false
    @Volatile var stopping = false
    val isAdvertising = MutableStateFlow(false)
    private var callback: AdvertisingCallback? = null
    private var jobs = emptyList<Job>()

    fun start(scope: CoroutineScope) {
        // A second start while running returns here, so it never launches a second pair of loops.
        if (running) return
        running = true
        stopping = false
        startAdvertising()
        jobs = listOf(scope.launch { delayedCheckLoop(CHECK_DELAY_MS) }, scope.launch { rssiMonitorLoop() })
    }

    fun stop() {
        stopping = true
        jobs.forEach { it.cancel() }
        // Only the latest callback is stopped, and adapter errors are swallowed so the state below
        // is always reset.
        callback?.let { cb -> try { adapter()?.bluetoothLeAdvertiser?.stopAdvertising(cb) } catch (_: Exception) {} }
        callback = null
        isAdvertising.value = false
        running = false
    }

    /** Advertising should be on by now: start it again if it is not. */
    fun onDelayedCheck() {
        // The flag turns true only after startAdvertising returns without throwing, so a skipped
        // or failed start is retried here.
        if (!isAdvertising.value) {
            AppLog.warn("Advertising is not on; starting it again")
            startAdvertising()
        }
    }

    private fun startAdvertising() {
        // With no adapter or LE advertiser, or an exception getting one, nothing starts and the
        // flag stays as it was.
        val advertiser = try { adapter()?.bluetoothLeAdvertiser } catch (_: Exception) { null } ?: return
        val settings = AdvertiseSettings.Builder().setConnectable(true)
            .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_BALANCED).build()
        // The same UUID carries the stable id as service data, so a scanner reads it from the
        // advertisement itself.
        val data = AdvertiseData.Builder().addServiceUuid(ParcelUuid(BluetoothConnectionManager.SERVICE_UUID))
            .addServiceData(ParcelUuid(BluetoothConnectionManager.SERVICE_UUID), stableId).build()
        val cb = AdvertisingCallback(this, stableId)
        // Stored before the start call, so stop can still cancel it even when that call throws.
        callback = cb
        try {
            advertiser.startAdvertising(settings, data, cb)
            // Set as soon as the call returns, not when the callback reports success.
            isAdvertising.value = true
        } catch (e: Exception) {
            AppLog.error("Advertising failed to start: ${e.message}")
        }
    }

    companion object {
        const val CHECK_DELAY_MS = 5_000L
    }
}
