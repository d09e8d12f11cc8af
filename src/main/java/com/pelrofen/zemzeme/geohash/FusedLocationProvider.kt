package com.pelrofen.zemzeme.geohash

import android.content.Context
import android.location.Location
import android.os.CancellationSignal
import app.callbacks.AppLog
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority

/**
 * Locations from Play services' fused provider: last known and fresh fixes. Live updates go to
 * [fallback] (the system provider), which the fused client offers no better.
 */
class FusedLocationProvider(context: Context, private val fallback: LocationProvider) : LocationProvider {
    private val client = LocationServices.getFusedLocationProviderClient(context)
    private var pending: CancellationSignal? = null

    override fun getLastKnownLocation(callback: Function1<in Location?, Unit>) {
        client.lastLocation
            .addOnSuccessListener { callback.invoke(it) }
            .addOnFailureListener(FusedLocationFailureListener(0, callback))
    }

    override fun requestFreshLocation(callback: Function1<in Location?, Unit>) {
        cancel()
        val signal = CancellationSignal().also { pending = it }
        client.getCurrentLocation(Priority.PRIORITY_HIGH_ACCURACY, signal)
            .addOnSuccessListener { callback.invoke(it) }
            .addOnFailureListener(FusedLocationFailureListener(1, callback))
    }

    override fun requestLocationUpdates(minTimeMs: Long, minDistanceM: Float, callback: Function1<in Location?, Unit>) =
        fallback.requestLocationUpdates(minTimeMs, minDistanceM, callback)

    override fun removeLocationUpdates(callback: Function1<in Location?, Unit>) = fallback.removeLocationUpdates(callback)

    override fun cancel() {
        pending?.cancel()
        pending = null
        fallback.cancel()
    }

    companion object {
        /** Fused location results: each found location (or null when there is none) goes to the waiting consumer's callback. */
        @JvmStatic
        fun onLastLocation(consumer: LocationConsumer, location: Any?) {
            consumer.callback.invoke(location)
        }

        @JvmStatic
        fun onLocationUpdate(consumer: LocationConsumer, location: Any?) {
            consumer.callback.invoke(location)
        }

        /** A failed lookup counts as no location. */
        @JvmStatic
        fun lastKnownLocationFailed(callback: Function1<Any?, Any?>, e: Exception) {
            AppLog.warn("Fused last location failed: ${e.message}")
            callback.invoke(null)
        }

        @JvmStatic
        fun requestFreshLocationFailed(callback: Function1<Any?, Any?>, e: Exception) {
            AppLog.warn("Fused fresh location failed: ${e.message}")
            callback.invoke(null)
        }
    }
}
