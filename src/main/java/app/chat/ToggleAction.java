package app.chat;

import C5.q_2;

/**
 * The constructor chosen fixes kind: callback first gives 1, callback last gives 0.
 */
public final class ToggleAction implements Q5.a_2 {
    // 0 runs a plain callback, 1 passes the inverted checked state to a callback.
    public final int kind;

    public final boolean enabled;

    public final boolean checked;

    public final C5.c_2 callback;

    public ToggleAction(Q5.c_2 callback, boolean enabled, boolean checked) {
        this.kind = 1;
        this.enabled = enabled;
        this.checked = checked;
        this.callback = callback;
    }

    @Override
    public final Object a() {
        switch (this.kind) {
            case 0:
                // The callback runs only when enabled and checked are both true.
                if (this.enabled && this.checked) {
                    ((Q5.a_2) this.callback).a();
                }
                return q_2.a;
            default:
                // Sends the flipped value, so checked true sends false. Nothing runs while
                // disabled.
                if (this.enabled) {
                    ((Q5.c_2) this.callback).b(Boolean.valueOf(!this.checked));
                }
                return q_2.a;
        }
    }

    public ToggleAction(boolean enabled, boolean checked, Q5.a_2 callback) {
        this.kind = 0;
        this.enabled = enabled;
        this.checked = checked;
        this.callback = callback;
    }
}
