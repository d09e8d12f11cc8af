/*
 * Value class that wraps a route list. Equality, hash code and text form all come from that list
 * alone.
 */
package app.diagnostics;

import java.util.ArrayList;

public final class RouteActivity extends RouteItem {
    public final ArrayList route;

    public RouteActivity(ArrayList arrayList) {
        this.route = arrayList;
    }

    @Override
    public final boolean equals(Object other) {
        // The same reference returns true at once. Otherwise two instances are equal exactly when
        // their lists hold equal elements in the same order.
        if (this != other) {
            if (!(other instanceof RouteActivity)) {
                return false;
            }
            RouteActivity theme = (RouteActivity)other;
            // A null route list would throw here and in hashCode.
            return this.route.equals(theme.route);
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        return this.route.hashCode();
    }

    @Override
    public final String toString() {
        return "RouteActivity(route=" + this.route + ")";
    }
}
