package com.pelrofen.zemzeme.geohash

/** Fused location results: each found location (or null when there is none) goes to the waiting consumer's callback. */
object FusedLocationProvider {
    @JvmStatic
    fun onLastLocation(consumer: LocationConsumer, location: Any?) {
        consumer.callback.invoke(location)
    }

    @JvmStatic
    fun onLocationUpdate(consumer: LocationConsumer, location: Any?) {
        consumer.callback.invoke(location)
    }
}
