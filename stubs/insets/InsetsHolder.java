/*
 * Stand-in for Compose's Android-only WindowInsetsHolder (foundation-layout), which the Compose
 * desktop build does not have: it declares only the members app/flow/DisposeRunnable touches, the
 * count of views using it and the listener attached to those views.
 */
package insets;

import android.view.View;

public class InsetsHolder {
    public int attachCount;
    public View.OnAttachStateChangeListener attachListener;
}
