/*
 * Stand-in for an inlined library internal that the Compose desktop build does not have (or that
 * could not be identified): Compose's Android popup layout (an AbstractComposeView in its window); declares only the members app/core/DisposeAction (kinds 2-4) touches.
 */
package popup;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

public abstract class PopupView extends View {
    public WindowManager windowManager;

    public PopupView(Context context) {
        super(context);
    }

    public abstract void disposeComposition();
}
