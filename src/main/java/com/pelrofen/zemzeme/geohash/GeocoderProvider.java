/*
 * Suspending lookup of up to maxResults addresses for a coordinate, with the list delivered
 * through the continuation.
 */
package com.pelrofen.zemzeme.geohash;

import android.location.Address;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface GeocoderProvider {
    Object getFromLocation(double latitude, double longitude, int maxResults, Continuation<? super List<Address>> continuation);
}
