/*
 * Continuation that stores the resumed result in p$0, sets the top bit of label, and re-enters
 * owner.subscribeNearby, passing itself as the continuation.
 */
package app.chat;

public final class SuspendingCall extends kotlin.coroutines.jvm.internal.ContinuationImpl {

   public int label;
   public Object p$0;
   public String subscription;
   public final GeohashAutoSubscriber owner;

   public SuspendingCall(
           GeohashAutoSubscriber owner,
           kotlin.coroutines.Continuation continuation
   ) {
      super(continuation);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.p$0 = result;
      // OR with Integer.MIN_VALUE sets bit 31 and leaves the lower bits of label intact.
      this.label |= Integer.MIN_VALUE;
      return this.owner.subscribeNearby(null, this);
   }
}
