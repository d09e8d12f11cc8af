package sync;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * Forwarder to the owner field updater of kotlinx.coroutines' Mutex implementation (an internal
 * class, whose public accessor Kotlin can't name).
 */
public final class SuspendLock {
    @SuppressWarnings("rawtypes")
    public static final AtomicReferenceFieldUpdater OWNER = ownerUpdater();

    private SuspendLock() {
    }

    @SuppressWarnings("rawtypes")
    private static AtomicReferenceFieldUpdater ownerUpdater() {
        try {
            return (AtomicReferenceFieldUpdater) Class.forName("kotlinx.coroutines.sync.MutexImpl")
                .getMethod("access$getOwner$volatile$FU").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
