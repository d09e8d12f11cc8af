package com.pelrofen.zemzeme.nostr

import android.content.Context

/** Prepares location notes: holds the application context that their Nostr calls run with. */
object LocationNotesInitializer {
    @Volatile
    var appContext: Context? = null
        private set

    @JvmStatic
    fun initialize(context: Context) {
        appContext = context.applicationContext
    }

    /** Subscribes the notes [filter] on the relays. */
    @JvmStatic
    fun subscribe(context: Context, filter: NostrFilter, id: String, handler: (Any?) -> Unit): String =
        NostrRelayManager.getInstance(context).subscribe(filter, id, handler)

    /** A text note (kind 1) that a relay delivered for a location becomes a location note. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun handleEvent(context: Context, event: NostrEvent, relays: List<String>) {
        LocationNotesManager.shared.receive(event)
    }
}
