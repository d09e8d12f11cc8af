/*
 * Stores a chat target into shared UI state when invoked, picking the target kind from variant: 0
 * gives a "dm" target, 1 a "geographic" target, and any other value a "group" target. All three
 * are built from the same channels and name.
 */
package app.chat;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class GroupSelectJob implements Function0 {
   public final String name;
   public final int variant;
   public final String channels;
   public final MutableState channel;

   public GroupSelectJob(String channels, String name, MutableState channel, int variant) {
      super();
      this.variant = variant;
      this.channels = channels;
      this.name = name;
      this.channel = channel;
   }

   @Override
   public final Object invoke() {
      // Any variant outside 0 and 1, such as 2 or -1, falls through to the group case.
      switch (this.variant) {
         case 0:
         {
            ActionTarget target = new ActionTarget("dm", channels, name);
            channel.setValue(target);
            return Unit.INSTANCE;
         }
         case 1:
         {
            ActionTarget target = new ActionTarget("geographic", channels, name);
            channel.setValue(target);
            return Unit.INSTANCE;
         }
         default:
         {
            ActionTarget target = new ActionTarget("group", channels, name);
            channel.setValue(target);
            return Unit.INSTANCE;
         }
      }
   }
}
