package app.chat;

import C5.q_2;

/**
 * Settles a finished swipe: it either animates the item away and calls onDismiss, or animates it
 * back. Variant 0 and all other variants differ only in the coroutine classes they launch.
 */
public final class SwipeDismissJob implements Q5.a_2 {
   public final int variant;
   public final e0.c_2 animatable;
   public final R1.m_2 direction;
   public final float dismissThresholdPx;
   public final b6.v_2 scope;
   public final K0.d0_2 density;
   public final Q5.a_2 onDismiss;

   public SwipeDismissJob(e0.c_2 animatable, R1.m_2 direction, float dismissThresholdPx, b6.v_2 scope, K0.d0_2 density, Q5.a_2 onDismiss, int variant) {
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
   public final Object a() {
      switch (this.variant) {
         case 0:
         {
            float animatableX = ((Number) this.animatable.d()).floatValue();

            // Dismiss only when dragged past the threshold in the reading direction
            boolean pass;
            if (this.direction == R1.m_2.Ltr)
            {
               // The comparison is strict, so a drag ending exactly at the threshold resets. With
               // a threshold of 100, x = 100 resets and x = 101 dismisses.
               pass = animatableX > this.dismissThresholdPx;
            }
            else
            {
               // Right-to-left mirrors the test. With a threshold of 100, x = -120 dismisses and x
               // = -80 resets.
               pass = animatableX < -this.dismissThresholdPx;
            }

            if (pass)
            {
               // The target distance takes the sign of the direction, so the item keeps moving the
               // way it was dragged.
               float distance = this.direction == R1.m_2.Ltr ? this.density.h() : -this.density.h();
               DismissCoroutine dismissCoroutine = new DismissCoroutine(this.animatable,
                       distance,
                       this.onDismiss,
                       null);
               b6.x_2.s(this.scope, null, dismissCoroutine, 3);
            } else
            {
               ResetCoroutine resetCoroutine = new ResetCoroutine(this.animatable,
                       null);
               b6.x_2.s(this.scope, null, resetCoroutine, 3);
            }
            return q_2.a;
         }
         default:
         {
            float animatableX = ((Number) this.animatable.d()).floatValue();

            // Dismiss only when dragged past the threshold in the reading direction
            boolean pass;
            if (this.direction == R1.m_2.Ltr)
            {
               pass = animatableX > this.dismissThresholdPx;
            }
            else
            {
               pass = animatableX < -this.dismissThresholdPx;
            }

            if (pass)
            {
               float distance = this.direction == R1.m_2.Ltr ? this.density.h() : -this.density.h();
               DismissCoroutineAlt dismissCoroutineAlt = new DismissCoroutineAlt(this.animatable,
                       distance,
                       this.onDismiss,
                       null);
               b6.x_2.s(this.scope, null, dismissCoroutineAlt, 3);
            } else
            {
               ResetCoroutineAlt resetCoroutineAlt = new ResetCoroutineAlt(this.animatable,
                       null);
               b6.x_2.s(this.scope, null, resetCoroutineAlt, 3);
            }
            return q_2.a;
         }
      }
   }
}
