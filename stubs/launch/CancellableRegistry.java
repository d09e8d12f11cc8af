/*
 * Stand-in for an inlined library internal that the Compose desktop build does not have (or that
 * could not be identified): a registry of cancellable handles; declares only the member app/core/DisposeAction (kind 7) touches.
 */
package launch;

import java.util.concurrent.CopyOnWriteArrayList;

public class CancellableRegistry {
    public final CopyOnWriteArrayList<Object> cancellables = new CopyOnWriteArrayList<>();
}
