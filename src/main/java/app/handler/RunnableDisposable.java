/*
 * Dispose handle that calls removeCallbacks on the holder's handler with the stored runnable.
 * Disposing does not run the runnable.
 */
package app.handler;

import kotlinx.coroutines.DisposableHandle;

public final class RunnableDisposable implements DisposableHandle {
    public final HandlerHolder handler;
    public final b6.s0_2 runnable;
    
    public RunnableDisposable(HandlerHolder handler, b6.s0_2 runnable) {
        super();
        this.handler = handler;
        this.runnable = runnable;
    }
    
    @java.lang.Override()
    public final void dispose() {
        handler.handler.removeCallbacks(runnable);
    }
}
