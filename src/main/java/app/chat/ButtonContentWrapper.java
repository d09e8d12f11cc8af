/*
 * Composable content for a button. When the check on the changed bits passes, invoke wraps an
 * ActionContent built from the stored theme and passes it, with onClick, to H0.N2.k; otherwise it
 * calls composer.R. The variant maps to the ActionContent kind: 0 gives 11 and any other value
 * gives 10.
 */
package app.chat;

import C5.Unit;

import H0.ColorScheme;

import K0.Composer;

import Q5.Function0;

import Q5.Function2;

import app.action.ActionContent;

/** Button whose content is an ActionContent; the variant selects the content kind. */
public final class ButtonContentWrapper implements Function2 {
   public final int variant;
   public final Function0 onClick;
   public final ColorScheme theme;

   public ButtonContentWrapper(Function0 onClick, ColorScheme theme, int variant) {
      this.variant = variant;
      this.onClick = onClick;
      this.theme = theme;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      switch (variant) {
         case 0:
            {
               Composer composer = (Composer) composerArg;
               int changed = (Integer) changedArg;
               // The first argument is the low bit of changed. The second is false only when the
               // two low bits equal 2, so for changed 2 it is false and for changed 3 it is true.
               if (composer.O(changed & 1, (changed & 3) != 2)) {
                  S0.d_2 content = S0.j.d(-848537055, new ActionContent(theme, 11), composer);
                  H0.N2.k(onClick, null, false, null, null, null, content, composer, 805306368, 510);
               } else {
                  composer.R();
               }
               return Unit.INSTANCE;
            }
         // Any variant other than 0 lands here, so a wrapper built with 1 or 7 shows kind 10
         // content.
         default:
            {
               Composer composer = (Composer) composerArg;
               int changed = (Integer) changedArg;
               if (composer.O(changed & 1, (changed & 3) != 2)) {
                  S0.d_2 content = S0.j.d(-1459806113, new ActionContent(theme, 10), composer);
                  H0.N2.k(onClick, null, false, null, null, null, content, composer, 805306368, 510);
               } else {
                  composer.R();
               }
               return Unit.INSTANCE;
            }
      }
   }
}
