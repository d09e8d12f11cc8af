package com.pelrofen.zemzeme.geohash

import android.content.Context

/** The reverse geocoder the app uses: Android's Geocoder, one for the application. */
object GeocoderFactory {
    @Volatile
    private var provider: Pair<Context, GeocoderProvider>? = null

    fun get(context: Context): GeocoderProvider {
        val app = context.applicationContext
        provider?.takeIf { it.first === app }?.let { return it.second }
        return AndroidGeocoderProvider(app).also { provider = app to it }
    }
}
