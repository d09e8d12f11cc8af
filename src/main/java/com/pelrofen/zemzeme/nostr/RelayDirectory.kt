package com.pelrofen.zemzeme.nostr

import android.content.Context
import app.callbacks.AppLog

/**
 * The Nostr relays the app may use. The list comes from a setting, the system property
 * [RELAYS_PROPERTY] (relay URLs separated by commas, e.g. ws://127.0.0.1:7777); unset, it is empty.
 */
object RelayDirectory {
    const val RELAYS_PROPERTY = "zemzeme.nostr.relays"

    @Volatile
    var relays: List<String> = emptyList()
        private set

    @JvmStatic
    fun initialize(context: Context) {
        relays = (System.getProperty(RELAYS_PROPERTY) ?: "")
            .split(',')
            .map { it.trim() }
            .filter { it.isNotEmpty() }
            .distinct()
        AppLog.info("RelayDirectory: ${relays.size} relay(s) from $RELAYS_PROPERTY")
    }
}
