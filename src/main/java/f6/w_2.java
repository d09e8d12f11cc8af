package f6;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.flow.internal.SafeCollector;

/** kotlinx.coroutines' SafeCollector (internal), as the inlined flow-invariant check reads it. */
public final class w_2 {
    private w_2() {
    }

    /** The context the flow is collected in (SafeCollector.collectContext). */
    public static CoroutineContext b(Object safeCollector) {
        return ((SafeCollector<?>) safeCollector).collectContext;
    }
}
