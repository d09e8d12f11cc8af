package com.pelrofen.zemzeme.geohash

/** A location channel: a geohash and the level its length gives. */
data class GeohashChannel(val level: GeohashChannelLevel, val geohash: String)
