/*
 * Wraps the platform LocationManager behind LocationProvider. A one-shot fresh fix goes through
 * getCurrentLocation with a cancellable signal that is held in pending. The last known fix takes
 * the newer of the GPS and network fixes. Live updates keep one LocationListener per callback in a
 * map, so the same callback can later unregister it.
 */
package com.pelrofen.zemzeme.geohash

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.CancellationSignal
import android.os.Looper
import java.util.function.Consumer

/** Locations from the system LocationManager (GPS, then network provider). */
@SuppressLint("MissingPermission")
class SystemLocationProvider(private val context: Context) : LocationProvider {
    /**
     * Throws at construction if the system has no LocationManager service.
     */
    private val manager = context.getSystemService(LocationManager::class.java)!!
    private val listeners = HashMap<Function1<in Location?, Unit>, LocationListener>()
    private var pending: CancellationSignal? = null

    /**
     * Uses GPS when it is enabled, and also when network is disabled. The network provider is
     * chosen only when GPS is off and network is on.
     */
    private fun provider(): String =
        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || !manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
            LocationManager.GPS_PROVIDER else LocationManager.NETWORK_PROVIDER

    override fun getLastKnownLocation(callback: Function1<in Location?, Unit>) {
        // Keeps the fix with the latest time out of the GPS and network last fixes. With neither
        // present, the callback gets null, and it is called synchronously.
        val best = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
            .mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
        callback.invoke(best)
    }

    override fun requestFreshLocation(callback: Function1<in Location?, Unit>) {
        // Cancels any earlier fresh request first, so only the latest callback stays pending.
        cancel()
        val signal = CancellationSignal().also { pending = it }
        @Suppress("UNCHECKED_CAST")
        manager.getCurrentLocation(provider(), signal, context.mainExecutor, LocationConsumer(callback as Function1<Any?, Any?>) as Consumer<Location>)
    }

    override fun requestLocationUpdates(minTimeMs: Long, minDistanceM: Float, callback: Function1<in Location?, Unit>) {
        val listener = LocationListener { callback.invoke(it) }
        // Registering the same callback again swaps in the new listener and unregisters the old
        // one, leaving one listener per callback.
        synchronized(listeners) { listeners.put(callback, listener) }?.let { manager.removeUpdates(it) }
        // Listener callbacks run on the main looper.
        manager.requestLocationUpdates(provider(), minTimeMs, minDistanceM, listener, Looper.getMainLooper())
    }

    override fun removeLocationUpdates(callback: Function1<in Location?, Unit>) {
        // An unknown callback matches nothing, and nothing is removed.
        synchronized(listeners) { listeners.remove(callback) }?.let { manager.removeUpdates(it) }
    }

    /**
     * Cancels only the pending fresh request; live updates stay until removeLocationUpdates.
     */
    override fun cancel() {
        pending?.cancel()
        pending = null
    }

    companion object {
        /** System LocationManager results: each location goes to the waiting callback. */
        @JvmStatic
        fun deliverLocation(callback: Function1<Any?, Any?>, location: Location?) {
            callback.invoke(location)
        }
    }
}
