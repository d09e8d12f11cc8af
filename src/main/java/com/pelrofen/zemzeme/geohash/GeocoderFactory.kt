package com.pelrofen.zemzeme.geohash

import android.content.Context

/** The reverse geocoder the app uses: Android's Geocoder. */
object GeocoderFactory {
    fun get(context: Context): GeocoderProvider = AndroidGeocoderProvider(context)
}
