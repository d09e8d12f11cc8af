package app.chat;

import java.util.List;

/**
 * Variants 0, 2, 3, 4 and the default return true when either counter in state.d is above zero.
 * Variant 1 returns both counters as a pair; variant 5 checks one list entry.
 */
public final class ScrollStateCheck implements Q5.a_2 {
    // Selects which of the merged checks runs.
    public final int variant;
    public final p0.s_2 scrollState;

    public ScrollStateCheck(p0.s_2 scrollHolder, int i) {
        this.variant = i;
        this.scrollState = scrollHolder;
    }

    @Override
    public final Object a() {
        switch (this.variant) {
            case 0: {
                p0.s_2 state = this.scrollState;
                return ((K0.e0_2) state.d.b).h() > 0 || ((K0.e0_2) state.d.c).h() > 0;
            }
            case 1: {
                p0.s_2 state = this.scrollState;
                Integer index = ((K0.e0_2) state.d.b).h();
                Integer offset = ((K0.e0_2) state.d.c).h();
                return new C5.h_2(index, offset);
            }
            case 2: {
                p0.s_2 state = this.scrollState;
                return ((K0.e0_2) state.d.b).h() > 0 || ((K0.e0_2) state.d.c).h() > 0;
            }
            case 3: {
                p0.s_2 state = this.scrollState;
                return ((K0.e0_2) state.d.b).h() > 0 || ((K0.e0_2) state.d.c).h() > 0;
            }
            case 4: {
                p0.s_2 state = this.scrollState;
                return ((K0.e0_2) state.d.b).h() > 0 || ((K0.e0_2) state.d.c).h() > 0;
            }
            case 5: {
                // A null entry maps to -1 and passes. For example, an entry whose a is 2 passes
                // and one with 3 fails.
                p0.l_2 item = (p0.l_2) D5.o_2.K((List) this.scrollState.g().k);
                return (item != null ? item.a : -1) <= 2;
            }
            default: {
                p0.s_2 state = this.scrollState;
                return ((K0.e0_2) state.d.b).h() > 0 || ((K0.e0_2) state.d.c).h() > 0;
            }
        }
    }
}
