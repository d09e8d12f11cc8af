/*
 * Runs a message action chosen by kind. It first calls host.a with 9 for kind 0 or with 0
 * otherwise. Then, when the optional callback is non-null, it passes the callback either a sender
 * name (kind 0) or the ChatMessage itself (any other kind).
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import app.model.ChatMessage;

public final class ItemCallbackAction implements Function0 {
    public final int kind;
    public final k1.a_2 host;
    public final Function1 callback;
    public final ChatMessage item;

    public ItemCallbackAction(k1.a_2 host, Function1 callback, ChatMessage item, int kind) {
        this.kind = kind;
        this.host = host;
        this.callback = callback;
        this.item = item;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.host.a(9);
                Function1 function1 = this.callback;
                if (function1 != null) {
                    ChatMessage chatMessage = this.item;
                    String str = chatMessage.getOriginalSender();
                    // Prefers the original sender and uses the sender only when getOriginalSender
                    // returns null.
                    function1.invoke(str == null ? chatMessage.getSender() : str);
                }
                return Unit.INSTANCE;
            case 1:
                // Kind 1 and the default branch behave the same.
                this.host.a(0);
                Function1 function12 = this.callback;
                if (function12 != null) {
                    function12.invoke(this.item);
                }
                return Unit.INSTANCE;
            default:
                this.host.a(0);
                Function1 function13 = this.callback;
                if (function13 != null) {
                    function13.invoke(this.item);
                }
                return Unit.INSTANCE;
        }
    }
}
