/*
 * Lets Java code throw Compose's IllegalStateException with a message, through Compose's internal
 * helper, via the static method b.
 */
package r1;

import androidx.compose.ui.internal.InlineClassHelperKt;

/** Forwards to Compose's internal InlineClassHelperKt.throwIllegalStateException. */
public final class a_2 {
    private a_2() {
    }

    public static void b(String message) {
        InlineClassHelperKt.throwIllegalStateException(message);
    }
}
