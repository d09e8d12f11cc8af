/*
 * Adapts a Kotlin callback to a Java Consumer. Each accepted value is cast to Location and passed
 * with the callback to SystemLocationProvider.deliverLocation.
 */
package com.pelrofen.zemzeme.geohash;

import android.location.Location;

import java.util.function.Consumer;

import kotlin.jvm.functions.Function1;

public final class LocationConsumer implements Consumer {
    public final Function1 callback;

    public LocationConsumer(Function1 function1) {
        this.callback = function1;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        // A value that is not a Location throws ClassCastException here.
        SystemLocationProvider.deliverLocation(this.callback, (Location) obj);
    }
}
