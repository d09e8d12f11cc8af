package g6;

import kotlinx.coroutines.internal.ScopeCoroutine;

/** kotlinx.coroutines' ScopeCoroutine (internal), as the inlined flow-invariant check tests for it. */
public final class q_2 {
    private q_2() {
    }

    public static boolean isInstance(Object job) {
        return job instanceof ScopeCoroutine;
    }
}
