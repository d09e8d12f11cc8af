package com.pelrofen.zemzeme.nostr

/** A Nostr event (NIP-01): id, author, time, kind, tags, content and signature. */
data class NostrEvent(
    val id: String,
    val pubkey: String,
    val createdAt: Long,
    val kind: Int,
    val tags: List<List<String>>,
    val content: String,
    val sig: String
)
