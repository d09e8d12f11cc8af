package app.chat

/** The dialog that a conversation's long-press menu opens (MenuActionSelect). */
enum class GroupDialogType { RENAME, SHARE_QR, DELETE, CLEAR }
