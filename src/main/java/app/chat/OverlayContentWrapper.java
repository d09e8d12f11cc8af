/*
 * Three constructors each fix variant and store their arguments in the same shared fields. Where
 * the constructors supply different types, those fields are declared as Object. invoke switches on
 * variant and casts the fields back to the types the matching constructor stored, then forwards
 * them to RelayStatusDialog, ConnectionStatusContent.show or LocationPickerContent.show.
 */
package app.chat;

import androidx.compose.runtime.Composer;

import androidx.compose.runtime.internal.ComposableLambda;

import androidx.compose.ui.Modifier;

import androidx.compose.ui.graphics.Color;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.functions.Function2;

import connection.ui.ChannelConnection;

/** Composable lambda that forwards its captured arguments to one of three dialogs, chosen by variant. */
public final class OverlayContentWrapper implements Function2 {
   /**
    * Assigned only in the constructors, with 0, 1 or 2. Any value other than 0 or 1 reaches the
    * location picker branch.
    */
   public final int variant;
   public final String label;
   public final Function0 callback;
   /**
    * The meaning of primaryArg, secondaryArg and extraArg depends on variant. For 1 they hold two
    * Function0 values and a ChannelConnection; for 2 a String, a Color and a ComposableLambda; for
    * 0 a Function0, a Function1 and a Modifier.Companion.
    */
   public final Object primaryArg;
   public final Object secondaryArg;
   public final Object extraArg;
   public final boolean firstFlag;
   public final boolean secondFlag;
   public final int changed;

   /**
    * Builds variant 1, the connection status content. label comes first, then callback and the
    * primary and secondary Function0 values in argument order, then the connection and the two
    * flags.
    */
   public OverlayContentWrapper(String label, Function0 callback, Function0 primaryArg, Function0 secondaryArg,
         ChannelConnection extraArg, boolean firstFlag, boolean secondFlag, int changed) {
      variant = 1;
      this.label = label;
      this.callback = callback;
      this.primaryArg = primaryArg;
      this.secondaryArg = secondaryArg;
      this.extraArg = extraArg;
      this.firstFlag = firstFlag;
      this.secondFlag = secondFlag;
      this.changed = changed;
   }

   /**
    * Variant 2 is the location picker. primaryArg must be a String and extraArg an ComposableLambda.
    */
   public OverlayContentWrapper(String label, String primaryArg, boolean firstFlag, Color secondaryArg,
         boolean secondFlag, ComposableLambda extraArg, Function0 callback, int changed) {
      variant = 2;
      this.label = label;
      this.primaryArg = primaryArg;
      this.firstFlag = firstFlag;
      this.secondaryArg = secondaryArg;
      this.secondFlag = secondFlag;
      this.extraArg = extraArg;
      this.callback = callback;
      this.changed = changed;
   }

   /**
    * Variant 0 is the relay status dialog. secondaryArg must be a Function1 and extraArg a Modifier.Companion.
    */
   public OverlayContentWrapper(boolean firstFlag, Function0 callback, boolean secondFlag, Function0 primaryArg,
         String label, Function1 secondaryArg, Modifier.Companion extraArg, int changed) {
      variant = 0;
      this.firstFlag = firstFlag;
      this.callback = callback;
      this.secondFlag = secondFlag;
      this.primaryArg = primaryArg;
      this.label = label;
      this.secondaryArg = secondaryArg;
      this.extraArg = extraArg;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      switch (variant) {
         case 0:
            {
               Composer composer = (Composer) composerArg;
               // All three branches set the low bit of the stored changed before conversion, so 4
               // becomes 5 and 5 stays 5.
               int flags = K0.b_2.E(changed | 1);
               // These casts hold because only the constructor that takes a Function1 and a
               // Modifier.Companion sets variant to 0.
               Function1 secondary = (Function1) this.secondaryArg;
               Modifier.Companion extra = (Modifier.Companion) this.extraArg;
               AppDialogs.RelayStatusDialog(this.firstFlag, this.callback, this.secondFlag, (Function0) primaryArg,
                     label, secondary, extra, composer, flags);
               return Unit.INSTANCE;
            }
         case 1:
            {
               Composer composer = (Composer) composerArg;
               int flags = K0.b_2.E(changed | 1);
               boolean firstFlag = this.firstFlag;
               boolean secondFlag = this.secondFlag;
               // The arguments go out in the order of the variant 1 constructor: the two flags
               // follow the ChannelConnection.
               ConnectionStatusContent.show(label, this.callback, (Function0) primaryArg, (Function0) this.secondaryArg,
                     (ChannelConnection) this.extraArg, firstFlag, secondFlag, composer, flags);
               return Unit.INSTANCE;
            }
         default:
            {
               Composer composer = (Composer) composerArg;
               int flags = K0.b_2.E(changed | 1);
               ComposableLambda extra = (ComposableLambda) this.extraArg;
               Function0 callback = this.callback;
               // The picker receives label first and then the primary String, with the Color
               // between the two flags and the ComposableLambda just before the callback.
               LocationPickerContent.show(label, (String) primaryArg, this.firstFlag, (Color) this.secondaryArg,
                     this.secondFlag, extra, callback, composer, flags);
               return Unit.INSTANCE;
            }
      }
   }
}
