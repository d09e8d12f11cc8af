// Stands in for Play services' FusedLocationProviderClient (Play services, a host program, is absent
// here): it hands each request on to the system LocationManager (GPS, then network provider).
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.CancellationSignal;

import com.google.android.gms.tasks.Task;

public class FusedLocationProviderClient {
    private final Context context;
    private final LocationManager locationManager;

    FusedLocationProviderClient(Context context) {
        this.context = context.getApplicationContext();
        this.locationManager = context.getSystemService(LocationManager.class);
    }

    /** The newest last-known location of the enabled providers; null when there is none. */
    public Task<Location> getLastLocation() {
        Task<Location> task = Task.Companion.pending();
        try {
            Location best = null;
            for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location l = locationManager.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
            }
            task.complete(best, null);
        } catch (SecurityException e) {
            task.complete(null, e);
        }
        return task;
    }

    /** One fresh fix from the GPS provider ([priority] is not used: the stand-in has one source). */
    public Task<Location> getCurrentLocation(int priority, CancellationSignal cancellation) {
        Task<Location> task = Task.Companion.pending();
        try {
            locationManager.getCurrentLocation(LocationManager.GPS_PROVIDER, cancellation,
                    context.getMainExecutor(), location -> task.complete(location, null));
        } catch (RuntimeException e) {
            task.complete(null, e);
        }
        return task;
    }
}
