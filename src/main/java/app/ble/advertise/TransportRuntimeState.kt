package app.ble.advertise

import app.p2p.TransportToggles

/**
 * Snapshot of the desired toggles beside each transport's observed state and whether an apply is
 * in progress.
 */
data class TransportRuntimeState(
    val desiredToggles: TransportToggles,
    val bleRunning: Boolean,
    val p2pRunning: Boolean,
    val nostrEnabled: Boolean,
    val nostrConnected: Boolean,
    val isActive: Boolean,
    val isApplying: Boolean
)
