package app.chat

/** Which settings sheet of the chat screen is open; NONE closes it. */
enum class ChatSettings {
    NONE
}
