package app.chat;

import app.p2p.ConnectionState2;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class StatusDotContent implements Function2 {
    public final boolean enabled;
    public final boolean active;
    public final K0.Y_2 statusState;

    public StatusDotContent(boolean z, boolean z2, K0.Y_2 mutableState) {
        enabled = z;
        active = z2;
        statusState = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        K0.o_2 composer = (K0.o_2) obj;
        int changed = (Integer) obj2;
        // When the low two bits of changed equal 2, the second argument is false, and the other
        // path calls R instead of drawing.
        if (composer.O(changed & 1, (changed & 3) != 2)) {
            // Disabled takes the first color, and enabled and active the second. Enabled, inactive
            // and STARTING takes the third. Any other inactive state falls back to the disabled
            // color.
            long color = !enabled ? d1.G_2.d(4294916912L) : active ? d1.G_2.d(4283215696L) : statusState.getValue() == ConnectionState2.STARTING ? d1.G_2.d(4294939904L) : d1.G_2.d(4294916912L);
            u0.d_2 shape = u0.e_2.a;
            W0.o_2 modifier = W0.o_2.a;
            H0.J3_2.a(androidx.compose.foundation.layout.c_2.k(modifier, 8), shape, color, 0L, 0.0f, 0.0f, null, ResourceIcons.connectionDot, composer, 12582918, 120);
        } else {
            composer.R();
        }
        return Unit.INSTANCE;
    }
}
