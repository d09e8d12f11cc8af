/*
 * Turns a latitude and longitude into postal addresses through the platform Geocoder as a suspend
 * call. On Android 13 and later it waits on the listener API inside a cancellable coroutine. Older
 * releases use the blocking method on the caller's thread.
 */
package com.pelrofen.zemzeme.geohash

import android.annotation.SuppressLint
import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.os.Build
import app.callbacks.AppLog
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

class AndroidGeocoderProvider(context: Context) : GeocoderProvider {

    @SuppressLint("StaticFieldLeak")
    private val geocoder = Geocoder(context, Locale.getDefault())
    private val TAG = "AndroidGeocoderProvider"

    @SuppressLint("NewApi")
    override suspend fun getFromLocation(
        lat: Double,
        lon: Double,
        maxResults: Int
    ): List<Address> {
        // API 33 and up return results through a callback. Below that only the blocking overload
        // exists, and it runs on whatever thread calls this suspend function.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Use newer async API
            suspendCancellableCoroutine { cont ->
                try {
                    geocoder.getFromLocation(lat, lon, maxResults, object : Geocoder.GeocodeListener {
                        override fun onGeocode(addresses: MutableList<Address>) {
                            if (cont.isActive) cont.resume(addresses)
                        }

                        override fun onError(errorMessage: String?) {
                            if (cont.isActive) {
                                AppLog.warn("Geocode error: $errorMessage")

                                // A geocoder error becomes an empty list rather than an exception,
                                // which matches the legacy branch.
                                cont.resume(emptyList())
                            }
                        }
                    })
                } catch (e: Exception) {
                    // Only exceptions thrown while the request is being started reach the caller
                    // here. The legacy branch swallows them instead.
                    if (cont.isActive) cont.resumeWithException(e)
                }
            }
        } else {
            try {
                @Suppress("DEPRECATION")
                geocoder.getFromLocation(lat, lon, maxResults) ?: emptyList()
            } catch (e: Exception) {
                AppLog.error("Geocode failed", e)
                emptyList()
            }
        }
    }
}
