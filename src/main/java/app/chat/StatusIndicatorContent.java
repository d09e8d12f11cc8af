package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class StatusIndicatorContent implements Function2 {
    public final boolean isActive;
    public final boolean isSelected;

    public StatusIndicatorContent(boolean z, boolean z2) {
        isActive = z;
        isSelected = z2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        K0.o_2 composer = (K0.o_2) obj;
        int changed = (Integer) obj2;
        if (composer.O(changed & 1, (changed & 3) != 2)) {
            // Inactive takes the first color, active and selected the second, and active but
            // unselected the third. Unlike StatusDotContent, no connection state is read.
            long color = !isActive ? d1.G_2.d(4294916912L) : isSelected ? d1.G_2.d(4283215696L) : d1.G_2.d(4294939904L);
            u0.d_2 shape = u0.e_2.a;
            W0.o_2 modifier = W0.o_2.a;
            H0.J3_2.a(androidx.compose.foundation.layout.c_2.k(modifier, 8), shape, color, 0L, 0.0f, 0.0f, null, ResourceIcons.statusDot, composer, 12582918, 120);
        } else {
            composer.R();
        }
        return Unit.INSTANCE;
    }
}
