package app.chat;

import C5.q_2;

/**
 * Sets channel to an ActionTarget whose kind depends on variant: 0 gives "dm", 1 gives
 * "geographic", and any other value gives "group".
 */
public final class GroupSelectJob implements Q5.a_2 {
   public final String name;
   public final int variant;
   public final String channels;
   public final K0.Y_2 channel;

   public GroupSelectJob(String channels, String name, K0.Y_2 channel, int variant) {
      super();
      this.variant = variant;
      this.channels = channels;
      this.name = name;
      this.channel = channel;
   }

   @Override
   public final Object a() {
      switch (this.variant) {
         case 0:
         {
            ActionTarget target = new ActionTarget("dm", channels, name);
            // Each call overwrites whatever target channel held before.
            channel.setValue(target);
            return q_2.a;
         }
         case 1:
         {
            ActionTarget target = new ActionTarget("geographic", channels, name);
            channel.setValue(target);
            return q_2.a;
         }
         default:
         {
            ActionTarget target = new ActionTarget("group", channels, name);
            channel.setValue(target);
            return q_2.a;
         }
      }
   }
}
