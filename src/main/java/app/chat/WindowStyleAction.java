/*
 * Performs one of three no-argument actions chosen by mode: restyling the system bars of the
 * Activity behind a View, flipping a Boolean MutableState, or running a stored callback. For modes
 * 0 and 1 the enabled flag gates the action, while for the View branch it picks the bar
 * appearance.
 */
package app.chat;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import androidx.compose.runtime.MutableState;
import androidx.core.view.WindowInsetsControllerCompat;
import format.FileSizeLabel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class WindowStyleAction implements Function0 {
    public final int mode;
    public final boolean enabled;
    public final Object action;

    /**
     * What action must be depends on mode: a Function0 for 0, a MutableState for 1, a View otherwise.
     */
    public WindowStyleAction(int i, Object obj, boolean z) {
        this.mode = i;
        this.enabled = z;
        this.action = obj;
    }

    /**
     * Fixes mode to 2, so invoke takes the View branch.
     */
    public WindowStyleAction(View view, boolean z) {
        this.mode = 2;
        this.action = view;
        this.enabled = z;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            default:
                Activity activity;
                // Only a context that is itself an Activity is used; any other context, a wrapper
                // around one included, leaves the bars unchanged.
                Context context = ((View) this.action).getContext();
                if (context instanceof Activity) {
                    activity = (Activity) context;
                } else {
                    activity = null;
                }
                if (activity != null) {
                    Window window = activity.getWindow();
                    if (window != null) {
                        // The controller picks its implementation by API level.
                        WindowInsetsControllerCompat windowStyle =
                                new WindowInsetsControllerCompat(window, window.getDecorView());
                        // Light appearance is the inverse of enabled: enabled true asks both bars
                        // for light icons over a dark background, false asks for dark icons.
                        windowStyle.setAppearanceLightStatusBars(!enabled);
                        windowStyle.setAppearanceLightNavigationBars(!enabled);
                        // Navigation-bar contrast enforcement exists from API 29 on.
                        if (Build.VERSION.SDK_INT >= 29) {
                            window.setNavigationBarContrastEnforced(false);
                        }
                    }
                }
                return Unit.INSTANCE;
            case 1:
                if (enabled) {
                    MutableState mutableState = (MutableState) this.action;
                    // The new value is the negation of what isDark reports for the same state, so
                    // a state judged dark becomes false and one judged light becomes true.
                    mutableState.setValue(!FileSizeLabel.isDark(mutableState));
                }
                return Unit.INSTANCE;
            case 0:
                // With enabled false the stored callback is never run.
                if (enabled) {
                    ((Function0) this.action).invoke();
                }
                return Unit.INSTANCE;
        }
    }
}
