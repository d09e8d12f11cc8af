/*
 * Abstract settings base joining BaseOptions and SettingsContract, with a zero default flags
 * constant.
 */
package app.collection;

import app.options.BaseOptions;

public abstract class BaseSettings extends BaseOptions implements SettingsContract {
    public static final int defaultFlags;

    static {
        defaultFlags = 0;
    }
}
