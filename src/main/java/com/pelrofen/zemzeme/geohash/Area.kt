/*
 * Holds a named area and the geohash that identifies it.
 */
package com.pelrofen.zemzeme.geohash

data class Area(
    val name: String,
    val geohash: String
)
