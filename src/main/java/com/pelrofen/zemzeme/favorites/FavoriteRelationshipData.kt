package com.pelrofen.zemzeme.favorites

/** A stored favourite: the peer's Noise public key (hex), its nickname, and whether it is a favourite. */
data class FavoriteRelationshipData(
    val peerNoisePublicKeyHex: String,
    val peerNickname: String,
    val isFavorite: Boolean
)
