package runtime;

import androidx.compose.runtime.RecomposeScopeImplKt;

/** Calls the runtime's updateChangedFlags, which is internal to Kotlin source but public on the JVM. */
public final class ChangedFlags {
    private ChangedFlags() {
    }

    public static int updateChangedFlags(int flags) {
        return RecomposeScopeImplKt.updateChangedFlags(flags);
    }
}
