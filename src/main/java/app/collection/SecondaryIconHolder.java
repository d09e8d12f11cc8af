package app.collection;

import app.collect.ImageVector;

/**
 * Starts as null; nothing in this class assigns it.
 */
public abstract class SecondaryIconHolder {
    public static ImageVector icon;
}
