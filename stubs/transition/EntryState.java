/*
 * Stand-in for an inlined library internal that the Compose desktop build does not have (or that
 * could not be identified): it declares only the members app/flow/DisposeRunnable touches.
 */
package transition;

import androidx.compose.runtime.MutableState;

/** A state whose value is the current {@link EntryHolder}, or null. */
public class EntryState {
    public MutableState<EntryHolder> current;
}
