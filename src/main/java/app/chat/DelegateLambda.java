/*
 * Defers a call to one of two ResourceIcons delegate composables, chosen by mode, with the stored
 * content and onDone.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DelegateLambda implements Function2 {
    public final int mode;
    public final Function2 content;
    public final Q5.a_2 onDone;

    /**
     * The third argument i is not stored, so only content, onDone and mode affect behaviour.
     */
    public DelegateLambda(Function2 content,
            Q5.a_2 onDone, int i, int mode) {
        this.mode = mode;
        this.content = content;
        this.onDone = onDone;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        // Mode 0 calls withDelegate and any other mode calls withDelegateFallback; both ignore the
        // incoming Integer and compute the flag from the constant 1 instead.
        switch (this.mode) {
            case 0:
                K0.o_2 composer = (K0.o_2) p0;
                ((Integer) p1).intValue();
                int flags = K0.b_2.E(1);
                ResourceIcons.withDelegate(content, onDone, composer, flags);
                return Unit.INSTANCE;
            default:
                K0.o_2 composer2 = (K0.o_2) p0;
                ((Integer) p1).intValue();
                int flags2 = K0.b_2.E(1);
                ResourceIcons.withDelegateFallback(content, onDone, composer2, flags2);
                return Unit.INSTANCE;
        }
    }
}
