/*
 * Callback that forwards each received NostrEvent, with the captured subscription id, to the
 * listener of the captured ChatViewModel2. Both variant branches make the same onEvent call, so
 * the variant value does not change behaviour.
 */
package app.chat;

import kotlin.Unit;

import com.pelrofen.zemzeme.nostr.NostrEvent;

public final class NostrEventHandler implements kotlin.jvm.functions.Function1 {
    // Selects which of the merged lambda bodies runs.
    public final int variant;
    public final ChatViewModel2 this$0;
    public final String $subscriptionId;

    public NostrEventHandler(ChatViewModel2 chatViewModel2, String str, int i) {
        this.variant = i;
        this.this$0 = chatViewModel2;
        this.$subscriptionId = str;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.variant;
        // A non-NostrEvent argument makes this cast throw ClassCastException, while null passes
        // through to onEvent.
        NostrEvent nostrEvent = (NostrEvent) obj;
        switch (i) {
            case 0:
                this.this$0.listener.onEvent(nostrEvent, this.$subscriptionId);
                return Unit.INSTANCE;
            default:
                this.this$0.listener.onEvent(nostrEvent, this.$subscriptionId);
                return Unit.INSTANCE;
        }
    }
}
