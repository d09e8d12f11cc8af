/*
 * Saved locals and resume point for the suspended ChatViewModel2.fetchChannelOrNotes. The string,
 * flag and timestamp fields keep their values across a suspension, and label records which step to
 * resume at.
 */
package app.chat;

import I5.ContinuationImpl;

/** Continuation state for ChatViewModel2.fetchChannelOrNotes. */
public final class ChannelLoadContinuation extends ContinuationImpl {
   public String keyText;
   public String valueText;
   public String extraText;
   public boolean flag;
   public long timestamp;
   public Object result;
   public int label;
   public final ChatViewModel2 viewModel;

   public ChannelLoadContinuation(ChatViewModel2 viewModel, ContinuationImpl completion) {
      super(completion);
      this.viewModel = viewModel;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Marks the state machine as resumed
      label |= 0x80000000;
      // This re-enters fetchChannelOrNotes with this continuation, which carries the stored result
      // and label for it to continue from.
      return ChatViewModel2.fetchChannelOrNotes(viewModel, null, null, false, this);
   }
}
