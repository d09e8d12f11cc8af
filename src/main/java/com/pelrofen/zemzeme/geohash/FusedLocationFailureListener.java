/*
 * Task failure listener used by two fused-location requests. kind 0 routes the exception to the
 * last-known-location handler, and every other kind goes to the fresh-location handler. Both
 * receive the stored callback along with the exception.
 */
package com.pelrofen.zemzeme.geohash;

import com.google.android.gms.tasks.OnFailureListener;

import kotlin.jvm.functions.Function1;

public final class FusedLocationFailureListener implements OnFailureListener {
    public final int kind;
    public final Function1 callback;

    public FusedLocationFailureListener(int i, Function1 function1) {
        this.kind = i;
        this.callback = function1;
    }

    @Override // OnFailureListener
    public final void onFailure(Exception exc) {
        switch (this.kind) {
            case 0:
                FusedLocationProvider.lastKnownLocationFailed(this.callback, exc);
                return;
            // Any kind other than 0, not only 1, lands here.
            default:
                FusedLocationProvider.requestFreshLocationFailed(this.callback, exc);
                return;
        }
    }
}
