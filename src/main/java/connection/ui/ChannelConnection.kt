/*
 * Holds a channel's connection stage, peer count and optional error text.
 */
package connection.ui

data class ChannelConnection(
    val stage: ConnectionStage,
    val peerCount: Int,
    val error: String?,
)
