/*
 * Saved state for the suspended ChatViewModel2.fetchAllChannels. text and result survive a
 * suspension, and label tells the function which step to resume at.
 */
package app.chat;

import I5.ContinuationImpl;

/** Continuation state for ChatViewModel2.fetchAllChannels. */
public final class FetchChannelsContinuation extends ContinuationImpl {
   public String text;
   public Object result;
   public int label;
   public final ChatViewModel2 viewModel;

   public FetchChannelsContinuation(ChatViewModel2 viewModel, ContinuationImpl completion) {
      super(completion);
      this.viewModel = viewModel;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Marks the state machine as resumed
      label |= 0x80000000;
      // Passing this continuation back lets fetchAllChannels continue from its saved label.
      return ChatViewModel2.fetchAllChannels(viewModel, null, this);
   }
}
