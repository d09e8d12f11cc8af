/*
 * Holds a second shared, mutable static slot for a Compose vector icon.
 */
package app.collection;

import androidx.compose.ui.graphics.vector.ImageVector;

public abstract class SecondaryIconHolder {
    public static ImageVector icon;
}
