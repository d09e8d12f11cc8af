package K0;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.State;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.StateFlow;

/**
 * Compiled-form runtime calls of the glue: Updater.set on a new layout node, updateChangedFlags
 * (internal to the runtime), and collectAsState with the Composer in hand.
 */
public final class b_2 {
    private b_2() {
    }

    /** Updater.set(value, setter) of a node being emitted: applied when new or changed. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void B(Composer composer, Function2 setter, Object value) {
        // Updater.set is an inline-class member (set-impl), so its body is written out here.
        if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), value)) {
            composer.updateRememberedValue(value);
            composer.apply(value, setter);
        }
    }

    /** RecomposeScopeImplKt.updateChangedFlags: the $changed of a restart call. */
    public static int E(int flags) {
        return RecomposeScopeImplKt.updateChangedFlags(flags);
    }

    /** StateFlow.collectAsState() in the current composition. */
    public static <T> State<T> m(StateFlow<? extends T> flow, Composer composer) {
        return SnapshotStateKt.collectAsState(flow, EmptyCoroutineContext.INSTANCE, composer, 0, 0);
    }
}
