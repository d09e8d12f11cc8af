package app.model

import java.util.Date

/** One chat message: who sent it, what it says, and when. */
data class ChatMessage(
    val sender: String,
    val content: String,
    val timestamp: Date,
)
