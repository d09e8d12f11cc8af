/*
 * Location source abstraction offering three ways to get a fix: repeated updates limited by
 * minimum time and distance, one fresh fix, or the last known fix. Each fix is delivered to a
 * callback. Updates are removed per callback, using the same callback that registered them.
 */
package com.pelrofen.zemzeme.geohash;

import android.location.Location;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface LocationProvider {
    void requestLocationUpdates(long minTimeMs, float minDistanceM, Function1<? super Location, Unit> callback);

    void requestFreshLocation(Function1<? super Location, Unit> callback);

    void getLastKnownLocation(Function1<? super Location, Unit> callback);

    void cancel();

    void removeLocationUpdates(Function1<? super Location, Unit> callback);
}
