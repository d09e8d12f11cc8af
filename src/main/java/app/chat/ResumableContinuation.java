/*
 * Continuation object for ChatViewModel.sendMessage. When resumed, it stores the result, sets the
 * sign bit of labelState, and calls sendMessage again with null arguments and itself as the
 * continuation.
 */
package app.chat;

import I5.ContinuationImpl;

public final class ResumableContinuation extends ContinuationImpl {
    public final ChatViewModel viewModel;
    public Object result;
    public int labelState;
    public String firstArg;
    public String secondArg;
    public String thirdArg;

    public ResumableContinuation(ChatViewModel chatViewModel, ContinuationImpl completion) {
        super(completion);
        this.viewModel = chatViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR with Integer.MIN_VALUE keeps the low bits: a labelState of 2 becomes 0x80000002.
        this.labelState |= Integer.MIN_VALUE;
        return this.viewModel.sendMessage(null, null, null, this);
    }
}
