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
}
