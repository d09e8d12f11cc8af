/*
 * Waits eight seconds, then removes the peer's entry from the node's shared dial-state map.
 */
package app.p2p

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

internal suspend fun dialStateCleaner(node: Node, peerID: String) {
    delay(8_000)
    node.dialStates.update { it - peerID }
}
