package app.model

/**
 * A peer's request to be a contact: its favorite notice ("[FAVORITED]", over the mesh or P2P)
 * while the user has not favorited it back. [peerID] is the mesh id or "p2p:<peer id>";
 * [receivedAt] is when the notice came (ms).
 */
data class ContactRequest(val peerID: String, val nickname: String, val receivedAt: Long)
