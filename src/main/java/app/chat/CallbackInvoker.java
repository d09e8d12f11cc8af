/*
 * Wraps a one-argument callback and a chat message into a no-argument function, so the message can
 * be handed to the callback later. Every kind takes the same path: a null callback is skipped, and
 * the result is always Unit.
 */
package app.chat;

import kotlin.Unit;

public final class CallbackInvoker implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final kotlin.jvm.functions.Function1 callback;
    public final app.model.ChatMessage message;

    /**
     * Note the argument order. kind comes last, after callback and message, while the fields list
     * it first.
     */
    public CallbackInvoker(kotlin.jvm.functions.Function1 callback, app.model.ChatMessage message, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.message = message;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                if (callback != null) {
                    callback.invoke(message);
                }
                break;
            case 1:
                if (callback != null) {
                    callback.invoke(message);
                }
                break;
            default:
                if (callback != null) {
                    callback.invoke(message);
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
