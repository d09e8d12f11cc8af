package com.pelrofen.zemzeme.nostr

/** Aliases for geohash peers (e.g. "nostr_<16 hex>" to the full public key hex), kept in preferences. */
object GeohashAliasRegistry : PersistedStringMap("alias_map")
