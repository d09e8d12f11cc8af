/*
 * Installs tap detection on a pointer input scope. invoke passes the scope to detectTapGestures
 * with a new CacheCleanupCoroutine, built from all twelve captured fields plus a null final
 * argument, as the only non-null handler. The states are held by reference, so whatever that
 * coroutine writes to them is seen by the composition that owns them. invoke either passes the
 * suspended marker through or reports Unit once detection ends.
 */
package app.chat;

import kotlin.Unit;
import androidx.compose.runtime.MutableState;
import app.permission.MutablePermissionState;

import android.content.Context;


public final class ChannelPointerHandler implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final MutablePermissionState permission;
    public final kotlinx.coroutines.CoroutineScope scope;
    /**
     * Typed as HapticFeedback and only forwarded to the coroutine.
     */
    public final androidx.compose.ui.hapticfeedback.HapticFeedback navigationController;
    public final MutableState fileSelection;
    public final MutableState pathState;
    public final Context context;
    public final MutableState cachedFileState;
    public final MutableState lastPath;
    public final MutableState jobState;
    public final MutableState failure;
    public final MutableState isRunning;
    public final MutableState onDelete;

    public ChannelPointerHandler(MutablePermissionState permission, kotlinx.coroutines.CoroutineScope scope,
            androidx.compose.ui.hapticfeedback.HapticFeedback navigationController, MutableState fileSelection,
            MutableState pathState, Context context, MutableState cachedFileState,
            MutableState lastPath, MutableState jobState, MutableState failure,
            MutableState isRunning, MutableState onDelete) {
        this.permission = permission;
        this.scope = scope;
        this.navigationController = navigationController;
        this.fileSelection = fileSelection;
        this.pathState = pathState;
        this.context = context;
        this.cachedFileState = cachedFileState;
        this.lastPath = lastPath;
        this.jobState = jobState;
        this.failure = failure;
        this.isRunning = isRunning;
        this.onDelete = onDelete;
    }

    @Override
    public final Object invoke(Object pointerScope, Object continuation) {
        // A fresh handler object is built on every invoke, so each restart of pointer input gets
        // its own coroutine over the same shared states.
        Object obj = androidx.compose.foundation.gestures.TapGestureDetectorKt.detectTapGestures((androidx.compose.ui.input.pointer.PointerInputScope) pointerScope, null, null, new CacheCleanupCoroutine(permission, scope, navigationController,
                fileSelection, pathState, context, cachedFileState, lastPath, jobState, failure, isRunning, onDelete,
                null), null, (kotlin.coroutines.Continuation) continuation);
        // Handing back the COROUTINE_SUSPENDED marker unchanged lets the caller suspend. Any other
        // result means detection has finished, and that is reported as Unit.
        return obj == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED() ? obj : Unit.INSTANCE;
    }
}
