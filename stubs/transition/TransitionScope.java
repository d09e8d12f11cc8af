/*
 * Stand-in for an inlined library internal that the Compose desktop build does not have (or that
 * could not be identified): it declares only the members app/flow/DisposeRunnable touches.
 */
package transition;

import java.util.ArrayList;
import java.util.List;

/** A scope with child scopes and entries. */
public class TransitionScope {
    public final List<TransitionScope> children = new ArrayList<>();
    public final List<TransitionEntry> entries = new ArrayList<>();
}
