/*
 * Mirrors the relay manager's connection flow into setConnected until cancelled.
 */
package app.ble.advertise

import com.pelrofen.zemzeme.nostr.NostrRelayManager

suspend fun GattRepositoryHolder.NostrStartCoroutine() {
    NostrRelayManager.getInstance(context).isConnected.collect { connected ->
        setConnected(connected)
    }
}
