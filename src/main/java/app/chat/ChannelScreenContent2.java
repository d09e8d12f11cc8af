/*
 * Lays out a card and nests an InfoCardContent in it. Every captured field (theme, title,
 * subtitle, AppColors, three flags and five actions) is passed into that content. The card
 * receives a modifier, a 24 shape, colors taken from the theme's p field, and an elevation built
 * from 8.
 */
package app.chat;

import C5.Unit;

import H0.ColorScheme;

import K0.Composer;

import Q5.Function0;

import Q5.Function2;

import app.theme.AppColors;

/** Full-width rounded card that hosts the info card content. */
public final class ChannelScreenContent2 implements Function2 {
   public final ColorScheme theme;
   public final String title;
   public final AppColors appColors;
   public final boolean firstFlag;
   public final Function0 action1;
   public final boolean secondFlag;
   public final Function0 action2;
   public final Function0 action3;
   public final boolean thirdFlag;
   public final Function0 action4;
   public final Function0 action5;
   public final String subtitle;

   public ChannelScreenContent2(ColorScheme theme, Function0 action1, Function0 action2, Function0 action3,
         Function0 action4, Function0 action5, String title, String subtitle, AppColors appColors, boolean firstFlag,
         boolean secondFlag, boolean thirdFlag) {
      this.theme = theme;
      this.title = title;
      this.appColors = appColors;
      this.firstFlag = firstFlag;
      this.action1 = action1;
      this.secondFlag = secondFlag;
      this.action2 = action2;
      this.action3 = action3;
      this.thirdFlag = thirdFlag;
      this.action4 = action4;
      this.action5 = action5;
      this.subtitle = subtitle;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer) composerArg;
      int changed = (Integer) changedArg;
      // The check uses the low bit of changed and whether the two low bits differ from 2. When it
      // fails, the card is not built and composer.R is called instead.
      if (composer.O(changed & 1, (changed & 3) != 2)) {
         // A modifier chain built from W0.o_2.a, with 1.0F passed to the inner call and 32 to the
         // outer one.
         W0.r_2 modifier = androidx.compose.foundation.layout.a_2.n(
               androidx.compose.foundation.layout.c_2.c(W0.o_2.a, 1.0F), 32, 0.0F, 2);
         // The same theme object feeds both the card colors here and the InfoCardContent below, so
         // container and body use one ColorScheme.
         u0.d_2 shape = u0.e_2.a(24);
         ColorScheme theme = this.theme;
         H0.L_2 colors = H0.N2.l(theme.p, composer, 0);
         H0.O_2 elevation = H0.N2.m(8, 62);
         // The integer 196614 and the trailing 16 are passed to H0.N2.d after the composer, and
         // they are the same on every call.
         H0.N2.d(modifier, shape, colors, elevation,
               S0.j.d(-1865185567, new InfoCardContent(theme, action1, action2, action3, action4, action5, title,
                     subtitle, appColors, firstFlag, secondFlag, thirdFlag), composer),
               composer, 196614, 16);
      } else {
         composer.R();
      }
      return Unit.INSTANCE;
   }
}
