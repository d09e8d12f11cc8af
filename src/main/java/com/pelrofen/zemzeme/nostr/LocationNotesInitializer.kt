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

    /** A text note (kind 1) that a relay delivered for a location becomes a location note. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun handleEvent(context: Context, event: NostrEvent, relays: List<String>) {
        if (event.kind == 1) {
            LocationNotesManager.receive(LocationNotesManager.Note(event.id, event.pubkey, event.content, event.createdAt))
        }
    }
}
