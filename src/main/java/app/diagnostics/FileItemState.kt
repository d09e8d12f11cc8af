package app.diagnostics

import androidx.compose.runtime.mutableStateOf

/** The diagnostics log view's state: which component's P2P log lines it shows ("all" for every one). */
class FileItemState {
    val selectedComponent = mutableStateOf("all")

    companion object {
        /** The components the P2P log can be filtered by. */
        @JvmField
        val validComponents: Set<String> = setOf("all", "mesh", "p2p", "dht", "pubsub", "relay", "nostr")
    }
}
