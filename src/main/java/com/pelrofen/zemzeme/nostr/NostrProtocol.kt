package com.pelrofen.zemzeme.nostr

import org.json.JSONObject
import kotlin.random.Random

/**
 * The app's Nostr events: geohash channel messages and presence (ephemeral, tagged "g" and the
 * sender's nickname "n"), location notes (text notes tagged "g"), and private messages as gift
 * wraps (NIP-59: a kind-14 rumor sealed by the sender, wrapped with a one-time key).
 */
object NostrProtocol {
    const val KIND_TEXT_NOTE = 1
    const val KIND_SEAL = 13
    const val KIND_PRIVATE_MESSAGE = 14
    const val KIND_GIFT_WRAP = 1059
    const val KIND_GEOHASH = 20000
    const val KIND_PRESENCE = 20001

    private fun geohashTags(geohash: String, nickname: String?, teleported: Boolean): List<List<String>> =
        listOfNotNull(
            listOf("g", geohash),
            nickname?.takeIf { it.isNotEmpty() }?.let { listOf("n", it) },
            if (teleported) listOf("t", "teleport") else null
        )

    @JvmStatic
    fun createEphemeralGeohashEvent(content: String, geohash: String, identity: NostrIdentity, nickname: String?, teleported: Boolean): NostrEvent =
        NostrEvent.create(identity.privateKeyHex, KIND_GEOHASH, geohashTags(geohash, nickname, teleported), content)

    @JvmStatic
    fun createGeohashPresenceEvent(geohash: String, identity: NostrIdentity, nickname: String?): NostrEvent =
        NostrEvent.create(identity.privateKeyHex, KIND_PRESENCE, geohashTags(geohash, nickname, false), "")

    @JvmStatic
    fun createLocationNote(content: String, geohash: String, identity: NostrIdentity, nickname: String?): NostrEvent =
        NostrEvent.create(identity.privateKeyHex, KIND_TEXT_NOTE, geohashTags(geohash, nickname, false), content)

    /** A private message from [sender] to [recipientPubkeyHex], sealed and gift-wrapped. */
    @JvmStatic
    fun createPrivateMessageGiftWrap(content: String, recipientPubkeyHex: String, sender: NostrIdentity, nickname: String?): NostrEvent {
        val now = System.currentTimeMillis() / 1000
        val rumorTags = listOfNotNull(listOf("p", recipientPubkeyHex), nickname?.let { listOf("n", it) })
        val rumorId = NostrEvent.computeId(sender.publicKeyHex, now, KIND_PRIVATE_MESSAGE, rumorTags, content)
        val rumor = NostrEvent(rumorId, sender.publicKeyHex, now, KIND_PRIVATE_MESSAGE, rumorTags, content, "")
        val rumorJson = rumor.toJson().apply { remove("sig") }.toString()
        val sealKey = NostrCrypto.conversationKey(NostrCrypto.unhex(sender.privateKeyHex), NostrCrypto.unhex(recipientPubkeyHex))
        val seal = NostrEvent.create(sender.privateKeyHex, KIND_SEAL, emptyList(), NostrCrypto.encrypt(rumorJson, sealKey), randomPast(now))
        val wrapKey = NostrCrypto.randomPrivateKey()
        val wrapConversation = NostrCrypto.conversationKey(wrapKey, NostrCrypto.unhex(recipientPubkeyHex))
        return NostrEvent.create(NostrCrypto.hex(wrapKey), KIND_GIFT_WRAP, listOf(listOf("p", recipientPubkeyHex)),
            NostrCrypto.encrypt(seal.toJson().toString(), wrapConversation), randomPast(now))
    }

    /**
     * Opens a gift wrap addressed to [recipient]: the rumor inside, whose pubkey is the sender's
     * (checked against the seal's signature). Null if it isn't for [recipient] or fails a check.
     */
    @JvmStatic
    fun unwrapGiftWrap(giftWrap: NostrEvent, recipient: NostrIdentity): NostrEvent? = try {
        val key = NostrCrypto.unhex(recipient.privateKeyHex)
        val seal = NostrEvent.fromJson(JSONObject(NostrCrypto.decrypt(giftWrap.content, NostrCrypto.conversationKey(key, NostrCrypto.unhex(giftWrap.pubkey)))))
        if (seal.kind != KIND_SEAL || !seal.verify()) null
        else NostrEvent.fromJson(JSONObject(NostrCrypto.decrypt(seal.content, NostrCrypto.conversationKey(key, NostrCrypto.unhex(seal.pubkey)))))
            .takeIf { it.pubkey == seal.pubkey && it.kind == KIND_PRIVATE_MESSAGE }
    } catch (e: Exception) {
        null
    }

    /** A time up to 5 minutes back, so a wrap doesn't tell exactly when it was sent. */
    private fun randomPast(now: Long) = now - Random.nextLong(0, 300)
}
