package app.chat;

import C5.Unit;
import Q5.Function1;

/**
 * All kinds behave the same. Each writes the upper 32 bits of the packed value to state as a
 * float.
 */
public final class SliderValueCallback implements Function1 {
    public final int kind;
    public final K0.d0_2 state;

    public SliderValueCallback(K0.d0_2 state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override // Q5.Function1
    public final Object invoke(Object obj) {
        int kind = this.kind;
        R1.l_2 size = (R1.l_2) obj;
        switch (kind) {
            case 0:
                // upper 32 bits of the packed value
                float value = (int) (size.a >> 32);
                this.state.i(value);
                return Unit.INSTANCE;
            case 1:
                float value2 = (int) (size.a >> 32);
                this.state.i(value2);
                return Unit.INSTANCE;
            default:
                float value3 = (int) (size.a >> 32);
                this.state.i(value3);
                return Unit.INSTANCE;
        }
    }
}
