/*
 * Stand-in for an inlined library internal that the Compose desktop build does not have (or that
 * could not be identified): Compose's Android popup/dialog layout watcher; declares only the members app/core/DisposeAction (kind 1) touches.
 */
package overlay;

import android.view.View;
import android.view.ViewTreeObserver;

public abstract class GlobalLayoutWatcher implements ViewTreeObserver.OnGlobalLayoutListener, View.OnAttachStateChangeListener {
    public View view;
    public boolean listening;
}
