/*
 * Stand-in for an inlined library internal that the Compose desktop build does not have (or that
 * could not be identified): it declares only the members app/flow/DisposeRunnable touches.
 */
package transition;

/** Holds the {@link TransitionEntry} an {@link EntryState} currently points at. */
public class EntryHolder {
    public TransitionEntry entry;
}
