/*
 * Mutable record of one point's position, size, label, stroke width and selection flag.
 */
package app.diagnostics;

public final class RoutePoint {
    public float x;
    public float y;
    public float width;
    public float height;
    public String label;
    public boolean selected;
    public float strokeWidth;
}
