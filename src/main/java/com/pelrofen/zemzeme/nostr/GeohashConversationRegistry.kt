package com.pelrofen.zemzeme.nostr

/** Which geohash each private conversation belongs to, kept in preferences. */
object GeohashConversationRegistry : PersistedStringMap("conversation_map")
