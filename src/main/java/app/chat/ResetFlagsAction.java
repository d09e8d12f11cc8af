/*
 * Holds two MutableState references and a flag fixed at construction. Each invoke checks the flag
 * and, if it is set, writes to both states in a fixed order. Unit is returned either way.
 */
package app.chat;

import kotlin.Unit;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

/** When enabled, sets the first state to false and the second to true. */
public final class ResetFlagsAction implements Function0 {
   public final int variant;
   public final boolean enabled;
   public final MutableState loadingState;
   public final MutableState doneState;

   public ResetFlagsAction(boolean enabled, MutableState loadingState, MutableState doneState, int variant) {
      this.variant = variant;
      this.enabled = enabled;
      this.loadingState = loadingState;
      this.doneState = doneState;
   }

   @Override
   public final Object invoke() {
      // Variant 0 and every other value run steps of the same shape, each guarded by enabled.
      switch (variant) {
         case 0:
            if (this.enabled) {
               // loadingState is written before doneState, so a reader between the two writes sees
               // loading false with done still at its earlier value.
               loadingState.setValue(Boolean.FALSE);
               Boolean done = Boolean.TRUE;
               doneState.setValue(done);
            }
            return Unit.INSTANCE;
         default:
            if (this.enabled) {
               loadingState.setValue(Boolean.FALSE);
               Boolean done = Boolean.TRUE;
               doneState.setValue(done);
            }
            return Unit.INSTANCE;
      }
   }
}
