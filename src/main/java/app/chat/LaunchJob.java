package app.chat;

import C5.q_2;

/**
 * Launches one coroutine on animatable in scope. Variant 0 and variant 1 pick their own coroutine,
 * and every other value falls to the default.
 */
public final class LaunchJob implements Q5.a_2 {
   public final int variant;
   public final b6.v_2 scope;
   public final e0.c_2 animatable;

   public LaunchJob(b6.v_2 scope, e0.c_2 animatable, int variant) {
      super();
      this.variant = variant;
      this.scope = scope;
      this.animatable = animatable;
   }

   @Override
   public final Object a() {
      switch (this.variant) {
         case 0:
            b6.x_2.s
                    (
                            scope,
                            null,
                            new ResetStateCoroutine(
                                    animatable,
                                    null
                            ),
                            3
                    );
            break;
         case 1:
            b6.x_2.s(
                    scope,
                    null,
                    new ResetOffsetCoroutine(
                            animatable,
                            null),
                    3);
            break;
         default:
            b6.x_2.s(
                    scope,
                    null,
                    new ResetAnimationCoroutine(
                            animatable,
                            null),
                    3);
            break;
      }

      // The same value is returned whichever variant ran.
      return q_2.a;
   }
}
