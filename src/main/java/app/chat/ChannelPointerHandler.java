package app.chat;

import C5.Unit;

import android.content.Context;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

/**
 * Pointer handler that passes all its captured state to a new CacheCleanupCoroutine on each
 * invocation.
 */
public final class ChannelPointerHandler implements PointerInputEventHandler {
    public final c3.b_2 permission;
    public final app.ui.content.CoroutineScope scope;
    public final k1.a_2 navigationController;
    public final K0.MutableState fileSelection;
    public final K0.MutableState pathState;
    public final Context context;
    public final K0.MutableState cachedFileState;
    public final K0.MutableState lastPath;
    public final K0.MutableState jobState;
    public final K0.MutableState failure;
    public final K0.MutableState isRunning;
    public final K0.MutableState onDelete;

    public ChannelPointerHandler(c3.b_2 permission, app.ui.content.CoroutineScope scope,
            k1.a_2 navigationController, K0.MutableState fileSelection,
            K0.MutableState pathState, Context context, K0.MutableState cachedFileState,
            K0.MutableState lastPath, K0.MutableState jobState, K0.MutableState failure,
            K0.MutableState isRunning, K0.MutableState onDelete) {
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
    public final Object invoke(o1.u_2 pointerScope, G5.Continuation continuation) {
        Object obj = j0.B1_2.e(pointerScope, null, new CacheCleanupCoroutine(permission, scope, navigationController,
                fileSelection, pathState, context, cachedFileState, lastPath, jobState, failure, isRunning, onDelete,
                null), null, continuation, 11);
        // The suspended marker is returned unchanged so the caller suspends; any other result maps
        // to Unit.
        return obj == H5.CoroutineSingletons.COROUTINE_SUSPENDED ? obj : Unit.INSTANCE;
    }
}
