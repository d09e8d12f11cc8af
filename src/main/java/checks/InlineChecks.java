package checks;

import androidx.compose.ui.internal.InlineClassHelperKt;

/** Compose UI's throwIllegalArgumentException (internal to Kotlin source), as the inlined weight() check calls it. */
public final class InlineChecks {
    private InlineChecks() {
    }

    public static void throwIllegalArgument(String message) {
        InlineClassHelperKt.throwIllegalArgumentException(message);
    }
}
