/*
 * One Function1 class standing in for four LocationChannelManager handlers, chosen by kind. 0 is
 * the last known fused fix, 1 a fresh fused fix, 2 an ongoing update, and anything else a fresh
 * single fix. Each handler receives the manager and the location.
 */
package com.pelrofen.zemzeme.geohash;

import android.location.Location;

import kotlin.jvm.functions.Function1;

public final class LocationResultCallback implements Function1 {
    public final int kind;
    public final LocationChannelManager manager;

    public LocationResultCallback(LocationChannelManager locationChannelManager, int i) {
        this.kind = i;
        this.manager = locationChannelManager;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // The chosen handler's return value becomes the result of invoke.
        switch (this.kind) {
            case 0:
                return LocationChannelManager.onFusedLastKnownLocation(this.manager, (Location) obj);
            case 1:
                return LocationChannelManager.onFreshFusedLocation(this.manager, (Location) obj);
            case 2:
                return LocationChannelManager.onLocationUpdate(this.manager, (Location) obj);
            default:
                // Every kind outside 0–2 reaches this branch, not only 3.
                return LocationChannelManager.onFreshSingleLocation(this.manager, (Location) obj);
        }
    }
}
