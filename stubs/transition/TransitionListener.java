/*
 * Stand-in for an inlined library internal that the Compose desktop build does not have (or that
 * could not be identified): it declares only the members app/flow/DisposeRunnable touches.
 */
package transition;

/** A listener registered on a {@link TransitionOwner}'s registry. */
public interface TransitionListener {
}
