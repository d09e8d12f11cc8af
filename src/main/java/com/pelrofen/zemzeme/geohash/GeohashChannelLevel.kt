package com.pelrofen.zemzeme.geohash

/** How wide a location channel is: the geohash length ([precision]) of each level. */
enum class GeohashChannelLevel(val precision: Int) {
    REGION(2), AREA(3), PROVINCE(4), CITY(5), NEIGHBORHOOD(6), BLOCK(7), BUILDING(8)
}
