/*
 * Applies a P2P on/off choice through the held GattRepositoryHolder when one exists, and otherwise
 * drives P2PManager directly.
 */
package app.chat

import android.content.Context
import app.p2p.P2PManager
import com.pelrofen.zemzeme.nostr.NostrRelayManager
import androidx.compose.runtime.MutableState
import app.ble.advertise.GattRepositoryHolder
import app.callbacks.AppLog

suspend fun applyP2PToggle(
    enabled: Boolean,
    applicationContext: Context,
    p: P2PManager,
    meshServiceHolder: MutableState<GattRepositoryHolder?>
): Unit {
    val service = meshServiceHolder.value
    if (service == null) {
        // Without a mesh service, enabling first turns off and disconnects the Nostr relay manager
        // and then starts P2PManager. A start failure is only logged and is not returned.
        if (enabled) {
            NostrRelayManager.setEnabled(false)
            NostrRelayManager.getInstance(applicationContext).disconnect()
            p.start().onFailure { err ->
                AppLog.logError("P2P fallback start failed: ${err.message}")
            }
        } else {
            p.stop()
        }
        return
    }
    service.setP2pEnabled(enabled).onFailure { err ->
        AppLog.logError("Failed to apply P2P toggle via mesh service: ${err.message}")
    }
}
