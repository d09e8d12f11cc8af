/*
 * Continuation frame for DiagnosticsKtKt.refreshDiagnostics. Its fields give room for the node,
 * context and state holders, plus the latest result and a state word. Resuming re-enters
 * refreshDiagnostics with this frame.
 */
package app.diagnostics;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import app.p2p.Node;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeContinuation extends ContinuationImpl {
    public Node node;
    public Context context;
    public MutableState peerState;
    public androidx.compose.runtime.State controller;
    public MutableState overallState;
    public MutableState deviceState;
    public MutableState statusState;
    public MutableState errorState;
    public MutableState nodeIdState;
    public Object result;
    public int state;

    public ResumeContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The resumed value is saved first, and then the sign bit of state is set before
        // re-entering.
        this.state |= Integer.MIN_VALUE;
        // Every ordinary argument is null here, so this frame is the only data passed into the
        // call.
        return DiagnosticsKtKt.refreshDiagnostics((Node)null, (Context)null, (MutableState)null, (MutableState)null, (MutableState)null, (MutableState)null, (MutableState)null, (MutableState)null, this);
    }
}
