package b1;

import androidx.compose.ui.focus.FocusState;

/** Forwards to Compose's internal enum androidx.compose.ui.focus.FocusStateImpl, which Kotlin code can't name. */
public final class FocusStateImpl {
    public static final FocusState Inactive = androidx.compose.ui.focus.FocusStateImpl.Inactive;
    public static final FocusState ActiveParent = androidx.compose.ui.focus.FocusStateImpl.ActiveParent;

    private FocusStateImpl() {
    }
}
