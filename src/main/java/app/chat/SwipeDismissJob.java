/*
 * Decides whether to dismiss an item or snap it back. It reads the Animatable's current offset,
 * compares it with the threshold for the layout direction, and launches a coroutine in the given
 * scope. Past the threshold it launches a dismiss coroutine with a signed distance and the
 * onDismiss callback; otherwise it launches a reset coroutine. Variant 0 uses DismissCoroutine and
 * ResetCoroutine, and any other variant uses the Alt versions with identical decision logic.
 */
package app.chat;

import androidx.compose.animation.core.Animatable;
import androidx.compose.runtime.FloatState;
import androidx.compose.ui.unit.LayoutDirection;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class SwipeDismissJob implements Function0 {
   public final int variant;
   public final Animatable animatable;
   public final LayoutDirection direction;
   /**
    * Treated as a positive magnitude; left-to-right compares against it directly and any other
    * direction against its negation.
    */
   public final float dismissThresholdPx;
   public final CoroutineScope scope;
   /**
    * Its value is the distance handed to the dismiss coroutine, negated when the direction is not
    * left-to-right.
    */
   public final FloatState density;
   public final Function0 onDismiss;

   public SwipeDismissJob(Animatable animatable, LayoutDirection direction, float dismissThresholdPx, CoroutineScope scope, FloatState density, Function0 onDismiss, int variant) {
      super();
      this.variant = variant;
      this.animatable = animatable;
      this.direction = direction;
      this.dismissThresholdPx = dismissThresholdPx;
      this.scope = scope;
      this.density = density;
      this.onDismiss = onDismiss;
   }

   @Override
   public final Object invoke() {
      switch (this.variant) {
         case 0:
         {
            // The value is read once, so the threshold test and the branch use a single snapshot
            // of the offset.
            float animatableX = ((Number) this.animatable.getValue()).floatValue();

            // Dismiss only when dragged past the threshold in the reading direction
            boolean pass;
            if (this.direction == LayoutDirection.Ltr)
            {
               // The comparison is strict: with a threshold of 100, an offset of exactly 100 snaps
               // back while 100.5 dismisses; in the other direction the offset must be below -100.
               pass = animatableX > this.dismissThresholdPx;
            }
            else
            {
               pass = animatableX < -this.dismissThresholdPx;
            }

            if (pass)
            {
               // The sign follows the direction: a value of 400 becomes 400 for Ltr and -400
               // otherwise, so the distance points toward the side the item was dragged.
               float distance = this.direction == LayoutDirection.Ltr ? this.density.getFloatValue() : -this.density.getFloatValue();
               DismissCoroutine dismissCoroutine = new DismissCoroutine(this.animatable,
                       distance,
                       this.onDismiss,
                       null);
               // Launching returns at once, so invoke does not wait for the animation or for
               // onDismiss to run.
               BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) dismissCoroutine);
            } else
            {
               ResetCoroutine resetCoroutine = new ResetCoroutine(this.animatable,
                       null);
               BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) resetCoroutine);
            }
            return Unit.INSTANCE;
         }
         default:
         {
            // Same snapshot and threshold test as variant 0; only the launched coroutine classes
            // differ.
            float animatableX = ((Number) this.animatable.getValue()).floatValue();

            // Dismiss only when dragged past the threshold in the reading direction
            boolean pass;
            if (this.direction == LayoutDirection.Ltr)
            {
               pass = animatableX > this.dismissThresholdPx;
            }
            else
            {
               pass = animatableX < -this.dismissThresholdPx;
            }

            if (pass)
            {
               float distance = this.direction == LayoutDirection.Ltr ? this.density.getFloatValue() : -this.density.getFloatValue();
               DismissCoroutineAlt dismissCoroutineAlt = new DismissCoroutineAlt(this.animatable,
                       distance,
                       this.onDismiss,
                       null);
               BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) dismissCoroutineAlt);
            } else
            {
               ResetCoroutineAlt resetCoroutineAlt = new ResetCoroutineAlt(this.animatable,
                       null);
               BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) resetCoroutineAlt);
            }
            return Unit.INSTANCE;
         }
      }
   }
}
