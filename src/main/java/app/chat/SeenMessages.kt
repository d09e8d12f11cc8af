package app.chat

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Keeps the ids of messages that have been seen.
 */
object SeenMessages {

    val seenIds = MutableStateFlow<Set<String>>(emptySet())

    val seenIdsReadOnly = seenIds.asStateFlow()

    fun markSeen(messageId: String) {
        // A new set is assigned, so collectors see the change; an already seen id gives an equal
        // set and no emission.
        seenIds.value = seenIds.value + messageId
    }
}
