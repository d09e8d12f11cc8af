package app.collection;

import app.collect.ImageVector;

public abstract class IconHolder {
    /**
     * Starts as null; nothing in this class assigns it.
     */
    public static ImageVector targetIcon;
}
