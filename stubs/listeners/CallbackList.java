/*
 * Stand-in for an inlined library internal that the Compose desktop build does not have (or that
 * could not be identified): it declares only the members app/flow/DisposeRunnable touches.
 */
package listeners;

import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.functions.Function1;

/** A list of registered callbacks. */
public class CallbackList {
    public final List<Function1<?, ?>> callbacks = new ArrayList<>();
}
