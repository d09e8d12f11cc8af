package com.pelrofen.zemzeme.geohash

/** Which chat is open: the Bluetooth mesh, or another channel. */
sealed class ChannelID {
    val isMesh: Boolean get() = this is Mesh

    /** The mesh of nearby phones. */
    object Mesh : ChannelID()

    /** The location channel of a geohash. */
    data class Location(val channel: GeohashChannel) : ChannelID()
}
