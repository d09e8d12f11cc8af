package b6;

import kotlinx.coroutines.ChildHandle;
import kotlinx.coroutines.JobSupport;

/** kotlinx.coroutines' JobSupport parent handle (internal), as the inlined flow-invariant check reads it. */
public final class g0_2 {
    private g0_2() {
    }

    /** Reads a job's parent handle: {@code b.get(job)}. */
    public static final ParentHandle b = new ParentHandle();

    public static final class ParentHandle {
        private ParentHandle() {
        }

        public ChildHandle get(Object job) {
            return ((JobSupport) job).getParentHandle$kotlinx_coroutines_core();
        }
    }
}
