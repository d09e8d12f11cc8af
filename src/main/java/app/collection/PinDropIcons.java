/*
 * Builds the filled pin-drop vector icon on the first call and caches it in a static field, so
 * every later call returns that instance. It draws three closed subpaths with one solid fill: an
 * outer shape from (18, 8), a second shape starting at (10, 8), and a bar at (5, 20).
 */
package app.collection;

import app.collect.ImageVector;
import app.collect.ImageVectorBuilder;
import app.core3.PathBuilder;
import app.graphics.Color2;
import app.graphics.SolidFill;
import app.util.Helpers;

public abstract class PinDropIcons {
    public static ImageVector pinDropIcon;

    public static final ImageVector getPinDrop() {
        ImageVector icon = pinDropIcon;
        if (icon != null) {
            return icon;
        } else {
            ImageVectorBuilder builder = new ImageVectorBuilder("Filled.PinDrop", false);
            SolidFill color = new SolidFill(Color2.DEFAULT);
            PathBuilder path = Helpers.newPath(18.0f, 8.0f);
            path.curveToRelative(0.0f, -3.31f, -2.69f, -6.0f, -6.0f, -6.0f);
            path.reflectiveCurveTo(6.0f, 4.69f, 6.0f, 8.0f);
            path.curveToRelative(0.0f, 4.5f, 6.0f, 11.0f, 6.0f, 11.0f);
            path.reflectiveCurveToRelative(6.0f, -6.5f, 6.0f, -11.0f);
            path.close();
            // moveTo starts a new subpath, so no line joins it to the previous one.
            path.moveTo(10.0f, 8.0f);
            path.curveToRelative(0.0f, -1.1f, 0.9f, -2.0f, 2.0f, -2.0f);
            path.reflectiveCurveToRelative(2.0f, 0.9f, 2.0f, 2.0f);
            path.reflectiveCurveToRelative(-0.89f, 2.0f, -2.0f, 2.0f);
            path.curveToRelative(-1.1f, 0.0f, -2.0f, -0.9f, -2.0f, -2.0f);
            path.close();
            // The last subpath is a 14 by 2 rectangle: from (5, 20) down to y 22, across to x 19,
            // back up to y 20, then to the start.
            path.moveTo(5.0f, 20.0f);
            path.verticalLineToRelative(2.0f);
            path.horizontalLineToRelative(14.0f);
            path.verticalLineToRelative(-2.0f);
            path.lineTo(5.0f, 20.0f);
            path.close();
            ImageVectorBuilder.addPath(builder, path.commands, color);
            ImageVector vector = builder.build();
            // Caching here means later calls take the early return.
            pinDropIcon = vector;
            return vector;
        }
    }
}
