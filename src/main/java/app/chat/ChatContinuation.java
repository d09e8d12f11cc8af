/*
 * Continuation for a suspending parseGroupMessage call on ChatViewModel. On resume it stores the
 * incoming result, flags the label and re-enters parseGroupMessage with itself.
 */
package app.chat;

public final class ChatContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public String nick;
    public String peer;
    public Object result;
    public int label;
    public final ChatViewModel viewModel;

    public ChatContinuation(ChatViewModel chatViewModel, kotlin.coroutines.jvm.internal.ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.viewModel = chatViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // result carries the value or failure that the suspended call resumed with.
        this.result = obj;
        // Sign bit marks a resumed call
        this.label |= Integer.MIN_VALUE;
        return this.viewModel.parseGroupMessage(null, null, this);
    }
}
