package com.pelrofen.zemzeme.nostr

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** Location notes: short Nostr text notes left at a geohash. */
class LocationNotesManager {
    /** A note as the notes list shows it. */
    data class Note(val id: String, val pubkey: String, val content: String, val createdAt: Long)

    /** The bound geohash, its notes (newest first), whether they are loading, and the last error. */
    data class State(
        val geohash: String? = null,
        val notes: List<Note> = emptyList(),
        val isLoading: Boolean = false,
        val errorMessage: String? = null
    )

    companion object {
        private val _notes = MutableStateFlow<List<Note>>(emptyList())

        /** The notes received so far, newest first. */
        val notes: StateFlow<List<Note>> = _notes.asStateFlow()

        /** Adds [note] unless a note with its id is already there. */
        @JvmStatic
        fun receive(note: Note) {
            _notes.value.let { current ->
                if (current.none { it.id == note.id }) {
                    _notes.value = (current + note).sortedByDescending { it.createdAt }
                }
            }
        }
    }
}
