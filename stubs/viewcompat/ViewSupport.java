/*
 * Stand-in for androidx.core's ViewCompat view map, a private static field that nothing outside
 * ViewCompat can read. app/flow/DisposeRunnable reads it only as a leftover of class
 * initialisation and never uses the value, so this holds an empty map.
 */
package viewcompat;

import android.view.View;
import java.util.WeakHashMap;

public final class ViewSupport {
    public static final WeakHashMap<View, Object> viewMap = new WeakHashMap<>();

    private ViewSupport() {
    }
}
