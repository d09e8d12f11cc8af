/*
 * Forwards a Nostr event, cast from its argument, to the repository's gift-wrap handler along with
 * the stored recipient and identity; every kind value makes that same call and returns Unit.
 */
package app.chat

import com.pelrofen.zemzeme.nostr.NostrEvent
import com.pelrofen.zemzeme.nostr.NostrIdentity

class GiftWrapHandler(
    val repository: ChatViewModel2,
    val recipient: String,
    val identity: NostrIdentity,
    val kind: Int
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                // An argument that is not a NostrEvent throws ClassCastException here.
                val event = p1 as NostrEvent
                repository.nostrHandler.onGiftWrap(event, recipient, identity)
                return Unit
            }
            else -> {
                val event = p1 as NostrEvent
                repository.nostrHandler.onGiftWrap(event, recipient, identity)
                return Unit
            }
        }
    }
}
