/*
 * Builds the outlined no-encryption vector icon on the first call and caches it in a static field,
 * so later calls return the same ImageVector. The outline is drawn as three closed subpaths in one
 * PathBuilder, and all of them are added to the builder in a single addPath call with one solid
 * fill.
 */
package app.collection;

import app.collect.ImageVector;
import app.collect.ImageVectorBuilder;
import app.core3.PathBuilder;
import app.graphics.Color2;
import app.graphics.SolidFill;
import app.util.Helpers;

public abstract class NoEncryptionIcons {
    /**
     * Null until the first getNoEncryption call fills it; it is public, so other code can also
     * replace or clear the cached icon.
     */
    public static ImageVector noEncryptionIcon;

    public static final ImageVector getNoEncryption() {
        ImageVector icon = noEncryptionIcon;
        if (icon != null) {
            return icon;
        } else {
            ImageVectorBuilder builder = new ImageVectorBuilder("Outlined.NoEncryption", false);
            // Every subpath shares this one fill, because only one addPath call is made.
            SolidFill color = new SolidFill(Color2.DEFAULT);
            // The first subpath starts at (8.9, 6), and close() joins it back to that point.
            PathBuilder path = Helpers.newPath(8.9f, 6.0f);
            path.curveToRelative(0.0f, -1.71f, 1.39f, -3.1f, 3.1f, -3.1f);
            path.reflectiveCurveToRelative(3.1f, 1.39f, 3.1f, 3.1f);
            path.verticalLineToRelative(2.0f);
            path.horizontalLineToRelative(-4.66f);
            path.lineToRelative(2.0f, 2.0f);
            path.horizontalLineTo(18.0f);
            path.verticalLineToRelative(5.56f);
            path.lineToRelative(2.0f, 2.0f);
            path.verticalLineTo(10.0f);
            path.curveToRelative(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f);
            path.horizontalLineToRelative(-1.0f);
            path.verticalLineTo(6.0f);
            path.curveToRelative(0.0f, -2.76f, -2.24f, -5.0f, -5.0f, -5.0f);
            path.curveToRelative(-2.32f, 0.0f, -4.26f, 1.59f, -4.82f, 3.74f);
            path.lineTo(8.9f, 6.46f);
            path.verticalLineTo(6.0f);
            path.close();
            // moveTo starts the second subpath without drawing a line from the end of the first.
            path.moveTo(4.41f, 4.81f);
            path.lineTo(3.0f, 6.22f);
            path.lineToRelative(2.04f, 2.04f);
            path.curveTo(4.42f, 8.6f, 4.0f, 9.25f, 4.0f, 10.0f);
            path.verticalLineToRelative(10.0f);
            path.curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f);
            path.horizontalLineToRelative(12.78f);
            path.lineToRelative(1.0f, 1.0f);
            path.lineToRelative(1.41f, -1.41f);
            path.lineTo(4.41f, 4.81f);
            path.close();
            // The third subpath runs from (6, 20) up to (6, 10), right to (6.78, 10), diagonally
            // by (10, 10) to (16.78, 20), then back to x 6.
            path.moveTo(6.0f, 20.0f);
            path.verticalLineTo(10.0f);
            path.horizontalLineToRelative(0.78f);
            path.lineToRelative(10.0f, 10.0f);
            path.horizontalLineTo(6.0f);
            path.close();
            // The commands are handed over only after all three subpaths are closed, so every
            // segment is included.
            ImageVectorBuilder.addPath(builder, path.commands, color);
            ImageVector vector = builder.build();
            // Storing the icon before returning makes the next call take the early branch and skip
            // rebuilding.
            noEncryptionIcon = vector;
            return vector;
        }
    }
}
