package com.pelrofen.zemzeme.nostr

import app.callbacks.AppLog

/** A relay's answer to a test event (ComposableSwitch kind 2): it goes to the app log. */
object NostrTestManager {
    fun handleResponse(request: Any?, relayUrl: String, message: String, code: Int) {
        AppLog.info("Nostr test response from $relayUrl ($code): $message")
    }
}
