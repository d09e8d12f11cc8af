/*
 * Holds every argument of the main screen call: the text field value, callbacks, three content
 * slots, the loading and connected flags, two lists, three strings, the theme and two toggles. On
 * each invoke it hands them, in the same order, to ChatLayouts.screen. The composer and three flag
 * ints come last.
 */
package app.chat;

import kotlin.Unit;

import androidx.compose.material3.ColorScheme;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.functions.Function3;

import java.util.List;

/** Recomposes the main screen with its captured arguments. */
public final class MainScreenContent implements Function2 {
   /**
    * The TextFieldValue is forwarded as is, so the screen sees the value as it was when this
    * object was built until a new instance replaces it.
    */
   public final androidx.compose.ui.text.input.TextFieldValue uiState;
   public final Function1 onChange;
   public final Function0 onAction;
   public final Function3 firstContent;
   public final Function3 secondContent;
   public final Function3 thirdContent;
   public final boolean loading;
   public final List targets;
   public final boolean connected;
   public final List logs;
   public final Function1 onAccept;
   public final Function1 onDecline;
   public final String searchQuery;
   public final String channelLabel;
   public final String statusText;
   public final ColorScheme theme;
   public final boolean firstToggle;
   public final boolean secondToggle;
   /**
    * changed and changed1 are the two change-bit words fixed at construction, and defaultFlags is
    * a third int stored with them. All three are reused on every invoke.
    */
   public final int changed;
   public final int changed1;
   public final int defaultFlags;

   public MainScreenContent(androidx.compose.ui.text.input.TextFieldValue uiState, Function1 onChange, Function0 onAction, Function3 firstContent,
         Function3 secondContent, Function3 thirdContent, boolean loading, List targets, boolean connected, List logs,
         Function1 onAccept, Function1 onDecline, String searchQuery, String channelLabel, String statusText,
         ColorScheme theme, boolean firstToggle, boolean secondToggle, int changed, int changed1, int defaultFlags) {
      this.uiState = uiState;
      this.onChange = onChange;
      this.onAction = onAction;
      this.firstContent = firstContent;
      this.secondContent = secondContent;
      this.thirdContent = thirdContent;
      this.loading = loading;
      this.targets = targets;
      this.connected = connected;
      this.logs = logs;
      this.onAccept = onAccept;
      this.onDecline = onDecline;
      this.searchQuery = searchQuery;
      this.channelLabel = channelLabel;
      this.statusText = statusText;
      this.theme = theme;
      this.firstToggle = firstToggle;
      this.secondToggle = secondToggle;
      this.changed = changed;
      this.changed1 = changed1;
      this.defaultFlags = defaultFlags;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer) composerArg;
      // Only the first word gets its low bit set before conversion; for example, changed 6 becomes
      // 7. changed1 goes through K0.b_2.E unchanged, and defaultFlags is passed without
      // conversion.
      int flags = K0.b_2.E(changed | 1);
      int flags1 = K0.b_2.E(changed1);
      boolean secondToggle = this.secondToggle;
      int defaults = defaultFlags;
      // Fields are passed in the declared order of the constructor. A change to the screen's
      // parameter list must therefore be matched both here and in the constructor.
      ChatLayouts.screen(uiState, onChange, onAction, firstContent, secondContent, thirdContent, loading, targets,
            connected, logs, onAccept, onDecline, searchQuery, channelLabel, statusText, theme, firstToggle,
            secondToggle, composer, flags, flags1, defaults);
      return Unit.INSTANCE;
   }
}
