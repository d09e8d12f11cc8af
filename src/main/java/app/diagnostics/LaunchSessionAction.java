/*
 * Zero-argument callback that starts a diagnostics data reload in the background. Each call builds
 * a new DataReloadJob from the captured node, Android context and six MutableState holders. It
 * then launches the job's run method as a coroutine in the captured scope and returns Unit right
 * after the launch call. No state is read or written here; the holders are only forwarded to the
 * job's constructor.
 */
package app.diagnostics;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import app.p2p.Node;
import coroutines.Launcher;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

public final class LaunchSessionAction implements Function0 {
    public final CoroutineScope scope;
    public final Node node;
    public final Context context;
    public final MutableState overallState;
    public final MutableState deviceState;
    public final MutableState peerState;
    public final MutableState statusState;
    public final MutableState errorState;
    public final MutableState nodeIdState;

    public LaunchSessionAction(CoroutineScope scope, Node node, Context context, MutableState overallState, MutableState deviceState, MutableState peerState, MutableState statusState, MutableState errorState, MutableState nodeIdState) {
        this.scope = scope;
        this.node = node;
        this.context = context;
        this.overallState = overallState;
        this.deviceState = deviceState;
        this.peerState = peerState;
        this.statusState = statusState;
        this.errorState = errorState;
        this.nodeIdState = nodeIdState;
    }

    @Override
    public final Object invoke() {
        CoroutineScope coroutineScope = this.scope;
        Node controller = this.node;
        Context context = this.context;
        MutableState mutableState = this.overallState;
        MutableState mutableState2 = this.nodeIdState;
        MutableState mutableState3 = this.deviceState;
        MutableState mutableState4 = this.peerState;
        MutableState mutableState5 = this.statusState;
        MutableState mutableState6 = this.errorState;
        // The argument order differs from the local variable order: nodeIdState is passed last,
        // after errorState. Keep this call in step with DataReloadJob's parameter list when either
        // one changes.
        DataReloadJob flowsCollector = new DataReloadJob(controller, context, mutableState, mutableState3, mutableState4, mutableState5, mutableState6, mutableState2);
        // The lambda ignores its scope argument and forwards only the continuation to run, so the
        // job suspends and resumes as part of the launched coroutine. The null and 3 are passed to
        // Launcher.launch as given.
        Launcher.launch(coroutineScope, null, (scope, continuation) -> flowsCollector.run(continuation), 3);
        return Unit.INSTANCE;
    }
}
