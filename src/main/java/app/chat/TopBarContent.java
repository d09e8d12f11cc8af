/*
 * Captures the top bar's height, title, subtitle, view model, theme and six Function0 actions. On
 * each invoke it forwards them unchanged to ChatLayouts.topBar, together with the composer and a
 * flags int derived from changedFlags.
 */
package app.chat;

import kotlin.Unit;

import androidx.compose.material3.ColorScheme;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.functions.Function2;

/** Recomposes the top bar with its captured arguments. */
public final class TopBarContent implements Function2 {
   public final float height;
   public final String title;
   public final String subtitle;
   public final ChatViewModel viewModel;
   public final ColorScheme theme;
   public final Function0 action1;
   public final Function0 action2;
   public final Function0 action3;
   public final Function0 action4;
   public final Function0 action5;
   public final Function0 action6;
   /**
    * The change bits of the caller, kept so each recomposition passes the same word through
    * K0.b_2.E.
    */
   public final int changedFlags;

   public TopBarContent(float height, String title, String subtitle, ChatViewModel viewModel, ColorScheme theme,
         Function0 action1, Function0 action2, Function0 action3, Function0 action4, Function0 action5,
         Function0 action6, int changedFlags) {
      this.height = height;
      this.title = title;
      this.subtitle = subtitle;
      this.viewModel = viewModel;
      this.theme = theme;
      this.action1 = action1;
      this.action2 = action2;
      this.action3 = action3;
      this.action4 = action4;
      this.action5 = action5;
      this.action6 = action6;
      this.changedFlags = changedFlags;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer) composerArg;
      // The low bit of changedFlags is forced on before conversion; for example, 0 becomes 1 and 2
      // becomes 3.
      int flags = K0.b_2.E(changedFlags | 1);
      ColorScheme theme = this.theme;
      Function0 action5 = this.action5;
      Function0 action6 = this.action6;
      // height goes first as a float, and the six actions follow in stored order, action1 through
      // action6.
      ChatLayouts.topBar(height, title, this.subtitle, viewModel, theme, action1, action2, action3, action4, action5,
            action6, composer, flags);
      return Unit.INSTANCE;
   }
}
