package app.chat;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import format.FileSizeLabel;
import kotlin.Unit;

public final class WindowStyleAction implements Q5.a_2 {
    public final int mode;
    public final boolean enabled;
    public final Object action;

    /**
     * What action must be depends on mode: a Q5.a_2 for 0, a K0.Y_2 for 1, a View otherwise.
     */
    public WindowStyleAction(int i, Object obj, boolean z) {
        this.mode = i;
        this.enabled = z;
        this.action = obj;
    }

    public WindowStyleAction(View view, boolean z) {
        this.mode = 2;
        this.action = view;
        this.enabled = z;
    }

    @Override
    public final Object a() {
        // Modes 0 and 1 do nothing unless enabled. Mode 2 and any other value treat action as a
        // View.
        switch (this.mode) {
            default:
                Activity activity;
                Context context = ((View) this.action).getContext();
                // A context that is not an Activity, such as an application context, leaves the
                // window untouched.
                if (context instanceof Activity) {
                    activity = (Activity) context;
                } else {
                    activity = null;
                }
                if (activity != null) {
                    Window window = activity.getWindow();
                    if (window != null) {
                        // The wrapper is chosen by API level: one for 35 and up, one for 30 to 34,
                        // one below 30.
                        L3.q4_2 windowStyle = Build.VERSION.SDK_INT >= 35 ? new l2.o0_2(window)
                                : Build.VERSION.SDK_INT >= 30 ? new l2.n0_2(window)
                                : new l2.m0_2(window);
                        windowStyle.b(!enabled);
                        windowStyle.a(!enabled);
                        // t6.a_2.k runs only on API 29 and above.
                        if (Build.VERSION.SDK_INT >= 29) {
                            t6.a_2.k(window);
                        }
                    }
                }
                return Unit.INSTANCE;
            case 1:
                if (enabled) {
                    K0.Y_2 mutableState = (K0.Y_2) this.action;
                    // The state is set to the opposite of what FileSizeLabel.isDark reports for
                    // it.
                    mutableState.setValue(!FileSizeLabel.isDark(mutableState));
                }
                return Unit.INSTANCE;
            case 0:
                if (enabled) {
                    ((Q5.a_2) this.action).a();
                }
                return Unit.INSTANCE;
        }
    }
}
