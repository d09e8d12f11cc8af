/*
 * Holds the channel action sheet's arguments: a channel id, a self id, three Boolean flags and
 * five Function0 actions. Each invoke passes them unchanged to
 * ChatComposablesKt.showChannelActionSheet, together with the composer and a flags int from
 * K0.b_2.E.
 */
package app.chat;

import C5.Unit;

import K0.Composer;

import Q5.Function0;

import Q5.Function2;

/** Recomposes the channel action sheet with its captured arguments. */
public final class ChannelActionSheetContent implements Function2 {
   public final String channelId;
   /**
    * The three Boolean fields go out in constructor order: hasLocation after channelId, then
    * hasNotes and hasKey after selfId.
    */
   public final boolean hasLocation;
   public final String selfId;
   public final boolean hasNotes;
   public final boolean hasKey;
   /**
    * The five actions are kept in their given order; swapping two of them at the call site swaps
    * which sheet entry runs which callback.
    */
   public final Function0 action1;
   public final Function0 action2;
   public final Function0 action3;
   public final Function0 action4;
   public final Function0 action5;

   public ChannelActionSheetContent(String channelId, boolean hasLocation, String selfId, boolean hasNotes,
         boolean hasKey, Function0 action1, Function0 action2, Function0 action3, Function0 action4,
         Function0 action5, int changed) {
      this.channelId = channelId;
      this.hasLocation = hasLocation;
      this.selfId = selfId;
      this.hasNotes = hasNotes;
      this.hasKey = hasKey;
      this.action1 = action1;
      this.action2 = action2;
      this.action3 = action3;
      this.action4 = action4;
      this.action5 = action5;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer) composerArg;
      int flags = K0.b_2.E(805306369);
      Function0 action4 = this.action4;
      Function0 action5 = this.action5;
      // The order matches the parameter order of showChannelActionSheet, with the composer and
      // flags last.
      ChatComposablesKt.showChannelActionSheet(channelId, hasLocation, this.selfId, hasNotes, hasKey, action1,
            action2, action3, action4, action5, composer, flags);
      return Unit.INSTANCE;
   }
}
