package com.pelrofen.zemzeme.nostr

import android.content.Context
import app.callbacks.AppLog
import app.qr.RelayStore
import org.json.JSONArray

/**
 * The Nostr relays the app may use. The list comes from a setting, the system property
 * [RELAYS_PROPERTY] (relay URLs separated by commas, e.g. ws://127.0.0.1:7777; unset, none), and
 * the relays a scanned relay code added ("nostr_relays" in [RelayStore]).
 */
object RelayDirectory {
    const val RELAYS_PROPERTY = "zemzeme.nostr.relays"

    @Volatile
    var relays: List<String> = emptyList()
        private set

    @JvmStatic
    fun initialize(context: Context) {
        val added = RelayStore.getInstance(context).prefs.getString("nostr_relays", null)
            ?.let { json -> JSONArray(json).let { a -> (0 until a.length()).map { a.getString(it) } } }.orEmpty()
        relays = ((System.getProperty(RELAYS_PROPERTY) ?: "").split(',') + added)
            .map { it.trim() }
            .filter { it.isNotEmpty() }
            .distinct()
        AppLog.info("RelayDirectory: ${relays.size} relay(s) from $RELAYS_PROPERTY and added relays")
    }

    /** Adds relays to the list in use. */
    @JvmStatic
    fun add(urls: Collection<String>) {
        relays = (relays + urls.map { it.trim() }.filter { it.isNotEmpty() }).distinct()
    }
}
