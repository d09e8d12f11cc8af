package app.messages

/** A message as a list row shows it. */
data class MessageItem(val text: String)
