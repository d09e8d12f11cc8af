package com.pelrofen.zemzeme.geohash

/** How wide a location channel is, from the geohash length (2 or less REGION ... 7 or more BLOCK). */
enum class GeohashChannelLevel { REGION, AREA, PROVINCE, CITY, NEIGHBORHOOD, BLOCK }
