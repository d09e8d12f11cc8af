package channels;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.internal.OnUndeliveredElementKt;

/** Forwarder to kotlinx.coroutines' internal callUndeliveredElement (public on the JVM, internal to Kotlin). */
public final class UndeliveredElements {
    private UndeliveredElements() {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void call(Function1 onUndeliveredElement, Object element, CoroutineContext context) {
        OnUndeliveredElementKt.callUndeliveredElement(onUndeliveredElement, element, context);
    }
}
