/*
 * Serves as the continuation for Node.getDiagnostics. Each resume stores the incoming value, flags
 * label and re-enters getDiagnostics with itself.
 */
package app.p2p;

import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationForDiagnostics extends ContinuationImpl {
    public final Node node;
    public Object result;
    /**
     * Step number plus a sign-bit flag; for example, label 2 becomes -2147483646 after the OR.
     */
    public int label;

    public ContinuationForDiagnostics(Node node, ContinuationImpl continuation) {
        super(continuation);
        this.node = node;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks this continuation as being resumed
        this.label |= Integer.MIN_VALUE;
        Object diagnostics = this.node.getDiagnostics(this);
        // A suspension marker is returned as is so the caller suspends too; other results are
        // boxed through ResultBox.box.
        if (diagnostics == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return diagnostics;
        }
        return ResultBox.box(diagnostics);
    }
}
