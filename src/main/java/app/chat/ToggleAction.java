/*
 * A click handler whose behavior is fixed by the constructor that built it. The Function1 form
 * passes the inverse of checked to its callback when enabled. The Function0 form calls its
 * callback only when enabled and checked are both true.
 */
package app.chat;

import kotlin.Unit;

public final class ToggleAction implements kotlin.jvm.functions.Function0 {
    // 0 runs a plain callback, 1 passes the inverted checked state to a callback.
    public final int kind;

    public final boolean enabled;

    public final boolean checked;

    /**
     * Typed Object because its type depends on kind; each constructor pairs its kind with the
     * matching function type, so the cast in invoke holds.
     */
    public final Object callback;

    public ToggleAction(kotlin.jvm.functions.Function1 callback, boolean enabled, boolean checked) {
        this.kind = 1;
        this.enabled = enabled;
        this.checked = checked;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                if (this.enabled && this.checked) {
                    ((kotlin.jvm.functions.Function0) this.callback).invoke();
                }
                return Unit.INSTANCE;
            default:
                if (this.enabled) {
                    ((kotlin.jvm.functions.Function1) this.callback).invoke(Boolean.valueOf(!this.checked));
                }
                return Unit.INSTANCE;
        }
    }

    public ToggleAction(boolean enabled, boolean checked, kotlin.jvm.functions.Function0 callback) {
        this.kind = 0;
        this.enabled = enabled;
        this.checked = checked;
        this.callback = callback;
    }
}
