package app.chat;

import C5.q_2;

/**
 * Passes message to sink. Variant 3 is the only variant that skips a null message.
 */
public final class StringCallbackTask implements Q5.a_2 {
   public final int variant;
   public final Q5.c_2 sink;
   public final String message;

   public StringCallbackTask(Q5.c_2 sink, String message, int variant) {
      super();
      this.variant = variant;
      this.sink = sink;
      this.message = message;
   }

   /**
    * This constructor always selects variant 3.
    */
   public StringCallbackTask(Q5.c_2 sink, String message) {
      super();
      this.variant = 3;
      this.message = message;
      this.sink = sink;
   }

   @Override
   public final Object a() {
      switch (this.variant) {
         case 0:
            sink.b(message);
            break;
         case 1:
            sink.b(message);
            break;
         case 2:
            sink.b(message);
            break;
         case 3:
            // The other variants forward message even when it is null.
            if (message != null) {
               sink.b(message);
            }
            break;
         case 4:
            sink.b(message);
            break;
         default:
            sink.b(message);
      }

      return q_2.a;
   }
}
