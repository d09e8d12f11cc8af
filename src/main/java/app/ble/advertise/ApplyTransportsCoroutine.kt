/*
 * Brings the BLE, P2P and Nostr transports in line with the desired toggles, holding a mutex so
 * two applies never overlap. It returns early when every transport already matches the target.
 * Otherwise it flags applying, runs applyToggles, and clears the flag on each exit path.
 */
package app.ble.advertise

import app.callbacks.AppLog
import app.p2p.TransportToggles
import com.pelrofen.zemzeme.nostr.NostrRelayManager
import kotlinx.coroutines.sync.withLock

suspend fun GattRepositoryHolder.ApplyTransportsCoroutine(autoStart: Boolean): Result<Unit> {
    transitionMutex.withLock {
        if (isTerminated) {
            setApplying(false)
            return Result.failure(IllegalStateException("Service terminated"))
        }

        val target = desiredToggles
        // BLE counts as wanted only when its toggle is on and the "auto_start" preference is true;
        // a missing preference reads as true.
        val desiredBle = target.bleEnabled && getSettings().preferences.getBoolean("auto_start", true)
        val bleRunning = isBleRunning()
        val p2pInSync = if (target.p2pEnabled) isP2pRunning else !isP2pRunning
        val bleInSync = if (desiredBle) bleRunning else !bleRunning
        val nostrInSync = NostrRelayManager.isEnabled() == target.nostrEnabled

        if (p2pInSync && bleInSync && nostrInSync) {
            setAppliedToggles(desiredToggles)
            setApplying(false)
            return Result.success(Unit)
        }

        setApplying(true)
        return try {
            // Re-apply until the desired toggles stop changing
            var applied: TransportToggles? = null
            // desiredToggles is read again after each pass, so a change made while applyToggles
            // runs triggers another pass.
            while (applied != desiredToggles) {
                applied = desiredToggles
                applyToggles(applied, autoStart)
            }
            if (!isMeshActive) {
                AppLog.warn("All transports are disabled or unavailable; mesh marked inactive")
            }
            setApplying(false)
            Result.success(Unit)
        } catch (e: Exception) {
            AppLog.error("Transport apply failed: ${e.message}", e)
            setApplying(false)
            Result.failure(e)
        }
    }
}
