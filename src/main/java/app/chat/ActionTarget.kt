/*
 * Holds the type, key and display name of one action target.
 */
package app.chat

data class ActionTarget(
    val type: String,
    val key: String,
    val displayName: String
)
