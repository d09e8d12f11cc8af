/*
 * Passes the stored message to the sink function when invoked and returns Unit. Every variant
 * makes the same call except 3, the default of the two-argument constructor, which skips the call
 * when message is null.
 */
package app.chat;

import kotlin.Unit;

public final class StringCallbackTask implements kotlin.jvm.functions.Function0 {
   public final int variant;
   public final kotlin.jvm.functions.Function1 sink;
   public final String message;

   public StringCallbackTask(kotlin.jvm.functions.Function1 sink, String message, int variant) {
      super();
      this.variant = variant;
      this.sink = sink;
      this.message = message;
   }

   public StringCallbackTask(kotlin.jvm.functions.Function1 sink, String message) {
      super();
      this.variant = 3;
      this.message = message;
      this.sink = sink;
   }

   @Override
   public final Object invoke() {
      switch (this.variant) {
         case 0:
            sink.invoke(message);
            break;
         case 1:
            sink.invoke(message);
            break;
         case 2:
            sink.invoke(message);
            break;
         case 3:
            // Only this variant filters null; every other variant hands a null message straight to
            // the sink.
            if (message != null) {
               sink.invoke(message);
            }
            break;
         case 4:
            sink.invoke(message);
            break;
         default:
            sink.invoke(message);
      }

      return Unit.INSTANCE;
   }
}
