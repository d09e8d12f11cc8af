/*
 * Stand-in for an inlined library internal that the Compose desktop build does not have (or that
 * could not be identified): it declares only the members app/flow/DisposeRunnable touches.
 */
package transition;

import java.util.ArrayList;
import java.util.List;

/** Owns a registry of {@link TransitionListener}s. */
public class TransitionOwner {
    public final Registry registry = new Registry();

    public static final class Registry {
        public final List<TransitionListener> listeners = new ArrayList<>();

        public void unregister(TransitionListener listener) {
            listeners.remove(listener);
        }
    }
}
