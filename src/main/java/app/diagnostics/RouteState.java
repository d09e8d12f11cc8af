/*
 * Mutable holder for drawing state. It keeps route points in a map that preserves insertion order,
 * separate point and line lists, and X and Y scales that both start at 1000.
 */
package app.diagnostics;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class RouteState {
    public final LinkedHashMap routes;
    public final ArrayList points;
    public final ArrayList lines;
    public float scaleX;
    public float scaleY;

    public RouteState() {
        this.routes = new LinkedHashMap();
        this.points = new ArrayList();
        this.lines = new ArrayList();
        this.scaleX = 1000.0F;
        this.scaleY = 1000.0F;
    }
}
