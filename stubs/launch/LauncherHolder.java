/*
 * Stand-in for an inlined library internal that the Compose desktop build does not have (or that
 * could not be identified): androidx activity-compose's launcher holder; declares only the member app/core/DisposeAction (kind 6) touches.
 */
package launch;

import androidx.activity.result.ActivityResultLauncher;

public class LauncherHolder {
    public ActivityResultLauncher<?> launcher;
}
