package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class FlagContentLambda implements Function2 {
    public final boolean showDialog;
    public final boolean isEnabled;
    public final Q5.a_2 onAction;
    public final int changed;

    public FlagContentLambda(boolean showDialog, boolean isEnabled,
            Q5.a_2 onAction, int changed) {
        this.showDialog = showDialog;
        this.isEnabled = isEnabled;
        this.onAction = onAction;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        K0.o_2 composer = (K0.o_2) p0;
        ((Integer) p1).intValue();
        // Bit 0 is forced on before passing. For example, changed 4 becomes 5 and changed 5 stays
        // 5.
        int flags = K0.b_2.E(changed | 1);
        ChatBridge.showDialog2(this.showDialog, this.isEnabled, this.onAction, composer, flags);
        return Unit.INSTANCE;
    }
}
