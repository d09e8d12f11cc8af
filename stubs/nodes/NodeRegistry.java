/*
 * Stand-in for an inlined library internal that the Compose desktop build does not have (or that
 * could not be identified): it declares only the members app/flow/DisposeRunnable touches.
 */
package nodes;

import java.util.ArrayList;
import java.util.List;

/** A list of registered entries. */
public class NodeRegistry {
    public final List<Object> entries = new ArrayList<>();
}
