package com.pelrofen.zemzeme.geohash

import android.location.Location

/** System LocationManager results: each location goes to the waiting callback. */
object SystemLocationProvider {
    @JvmStatic
    fun deliverLocation(callback: Function1<Any?, Any?>, location: Location?) {
        callback.invoke(location)
    }
}
