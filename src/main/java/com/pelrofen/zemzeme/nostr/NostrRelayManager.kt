package com.pelrofen.zemzeme.nostr

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** The Nostr relay connections; [shared] is the app's one instance. */
class NostrRelayManager private constructor() {
    private val _clockOutOfSync = MutableStateFlow(false)

    /** True while relays reject events because this device's clock is off. */
    val clockOutOfSync: StateFlow<Boolean> = _clockOutOfSync.asStateFlow()

    private val _isConnected = MutableStateFlow(false)

    /** True while at least one relay is connected. */
    val isConnected: StateFlow<Boolean> = _isConnected.asStateFlow()

    fun clearClockOutOfSync() {
        _clockOutOfSync.value = false
    }

    // Switching P2P on switches the relays off (ApplyP2PToggle)
    fun disconnect() {
        _isConnected.value = false
    }

    companion object {
        @JvmStatic
        val shared = NostrRelayManager()

        /** The app's one instance ([shared]). */
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun getInstance(context: Context): NostrRelayManager = shared

        // Transport switches (mesh issue 5): whether the Nostr transport is switched on.
        @Volatile private var enabledFlag = false

        @JvmStatic
        fun isEnabled(): Boolean = enabledFlag

        // Switching P2P on switches the relays off (ApplyP2PToggle)
        @JvmStatic
        fun setEnabled(value: Boolean) {
            enabledFlag = value
        }
    }
}
