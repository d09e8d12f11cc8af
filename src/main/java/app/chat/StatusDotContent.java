/*
 * Draws a small circle whose color reflects two flags and a connection state, as a Kotlin
 * two-argument function taking a Composer and a changed mask.
 */
package app.chat;

import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.ColorKt;
import app.p2p.ConnectionState2;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class StatusDotContent implements Function2 {
    public final boolean enabled;
    public final boolean active;
    public final MutableState statusState;

    public StatusDotContent(boolean z, boolean z2, MutableState mutableState) {
        enabled = z;
        active = z2;
        statusState = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = (Integer) obj2;
        // When the low two bits of changed equal 2 and the composer is skipping, the other path
        // skips to the group's end instead of drawing.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            // Disabled gives 4294916912L; enabled and active gives 4283215696L; enabled, inactive
            // and STARTING gives 4294939904L; any other state falls back to 4294916912L. For
            // example, enabled=true and active=false with a state other than STARTING uses the
            // same color as disabled.
            long color = !enabled ? ColorKt.Color(4294916912L) : active ? ColorKt.Color(4283215696L) : statusState.getValue() == ConnectionState2.STARTING ? ColorKt.Color(4294939904L) : ColorKt.Color(4294916912L);
            RoundedCornerShape shape = RoundedCornerShapeKt.getCircleShape();
            Modifier modifier = Modifier.Companion;
            // This call matches the one in StatusIndicatorContent and differs only in the color
            // passed.
            H0.J3_2.a(androidx.compose.foundation.layout.c_2.k(modifier, 8), shape, color, 0L, 0.0f, 0.0f, null, ResourceIcons.connectionDot, composer, 12582918, 120);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
