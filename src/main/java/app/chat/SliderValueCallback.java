/*
 * Takes the long that R1.l_2.a returns for the argument, turns its upper half into a float and
 * writes it to a MutableFloatState. Every kind takes the same path.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SliderValueCallback implements Function1 {
    public final int kind;
    public final androidx.compose.runtime.MutableFloatState state;

    public SliderValueCallback(androidx.compose.runtime.MutableFloatState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int kind = this.kind;
        long packed = R1.l_2.a(obj);
        switch (kind) {
            case 0:
                // upper 32 bits of the packed value
                float value = (int) (packed >> 32);
                this.state.setFloatValue(value);
                return Unit.INSTANCE;
            case 1:
                float value2 = (int) (packed >> 32);
                this.state.setFloatValue(value2);
                return Unit.INSTANCE;
            default:
                float value3 = (int) (packed >> 32);
                this.state.setFloatValue(value3);
                return Unit.INSTANCE;
        }
    }
}
