package com.pelrofen.zemzeme.nostr

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** Location notes: short Nostr text notes left at a geohash, loaded from and sent to the relays. */
class LocationNotesManager {
    /** A note as the notes list shows it. */
    data class Note(val id: String, val pubkey: String, val content: String, val createdAt: Long, val nickname: String? = null)

    /** The bound geohash, its notes (newest first), whether they are loading, and the last error. */
    data class State(
        val geohash: String? = null,
        val notes: List<Note> = emptyList(),
        val isLoading: Boolean = false,
        val errorMessage: String? = null
    )

    private val _state = MutableStateFlow(State())
    val state: StateFlow<State> = _state.asStateFlow()

    private var subscriptionId: String? = null

    /** Binds the notes to [geohash] and loads them; the same geohash again changes nothing. */
    fun setGeohash(geohash: String) {
        if (_state.value.geohash == geohash && subscriptionId != null) return
        cancel()
        _state.value = State(geohash = geohash)
        refresh()
    }

    /** Loads the bound geohash's notes again. */
    fun refresh() {
        val geohash = _state.value.geohash ?: return
        val context = LocationNotesInitializer.appContext
        if (context == null || RelayDirectory.relays.isEmpty()) {
            _state.value = _state.value.copy(isLoading = false, errorMessage = "No relays available")
            return
        }
        subscriptionId?.let { NostrRelayManager.shared.unsubscribe(it) }
        val id = "location-notes-$geohash"
        subscriptionId = id
        synchronized(this) { _state.value = _state.value.copy(isLoading = true, errorMessage = null) }
        LocationNotesInitializer.subscribe(context, NostrFilter.geohashNotes(geohash, 200), id) { event ->
            LocationNotesInitializer.handleEvent(context, event as NostrEvent, RelayDirectory.relays)
        }
        synchronized(this) { _state.value = _state.value.copy(isLoading = false) }
    }

    fun clearError() {
        synchronized(this) { _state.value = _state.value.copy(errorMessage = null) }
    }

    /** Sends a note to the bound geohash, signed with that geohash's identity; blank text isn't sent. */
    fun send(content: String, nickname: String?) {
        val geohash = _state.value.geohash
        val context = LocationNotesInitializer.appContext
        if (content.isBlank() || geohash == null || context == null) return
        val event = NostrProtocol.createLocationNote(content.trim(), geohash,
            NostrIdentityBridge.deriveIdentity(geohash, context), nickname)
        NostrRelayManager.shared.sendEvent(event)
        receive(event)
    }

    /** Stops loading notes. */
    fun cancel() {
        subscriptionId?.let { NostrRelayManager.shared.unsubscribe(it) }
        subscriptionId = null
    }

    /** Adds a note event of the bound geohash unless it is already listed. */
    fun receive(event: NostrEvent) {
        synchronized(this) {
            val current = _state.value
            if (event.kind != NostrProtocol.KIND_TEXT_NOTE || event.tagValue("g") != current.geohash) return
            if (current.notes.any { it.id == event.id }) return
            val note = Note(event.id, event.pubkey, event.content, event.createdAt, event.tagValue("n"))
            _state.value = current.copy(notes = (current.notes + note).sortedByDescending { it.createdAt })
        }
    }

    companion object {
        /** The app's one notes manager. */
        @JvmStatic
        val shared = LocationNotesManager()
    }
}
