/*
 * Draws a small circle colored from two booleans, as a Kotlin two-argument function taking a
 * Composer and a changed mask. Unlike StatusDotContent, it reads no MutableState.
 */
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
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        int changed = (Integer) obj2;
        // A mask of 2 with a skipping composer skips to the group end; any other combination
        // draws.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            // Inactive gives 4294916912L whatever isSelected is; active and selected gives
            // 4283215696L; active and not selected gives 4294939904L.
            long color = !isActive ? androidx.compose.ui.graphics.ColorKt.Color(4294916912L) : isSelected ? androidx.compose.ui.graphics.ColorKt.Color(4283215696L) : androidx.compose.ui.graphics.ColorKt.Color(4294939904L);
            androidx.compose.ui.graphics.Shape shape = androidx.compose.foundation.shape.RoundedCornerShapeKt.getCircleShape();
            androidx.compose.ui.Modifier modifier = androidx.compose.ui.Modifier.Companion;
            H0.J3_2.a(androidx.compose.foundation.layout.c_2.k(modifier, 8), shape, color, 0L, 0.0f, 0.0f, null, ResourceIcons.connectionDot, composer, 12582918, 120);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
