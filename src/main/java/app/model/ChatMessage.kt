package app.model

import java.util.Date

/** One chat message: who sent it, what it says, and when. */
data class ChatMessage(
    val sender: String,
    val content: String,
    val timestamp: Date,
)

/** What a message holds: text, or a picture, voice note or file whose path is the content. */
enum class MessageType2 { Message, Image, Audio, File }
