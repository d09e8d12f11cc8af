/*
 * Starts a coroutine in the given scope and passes it the shared Animatable, choosing the
 * coroutine by variant: 0 runs ResetStateCoroutine, 1 runs ResetOffsetCoroutine, and any other
 * value runs ResetAnimationCoroutine. The launch returns immediately and its job is discarded, so
 * invoke returns Unit without waiting for the coroutine to finish.
 */
package app.chat;

import androidx.compose.animation.core.Animatable;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class LaunchJob implements Function0 {
   public final int variant;
   public final CoroutineScope scope;
   public final Animatable animatable;

   public LaunchJob(CoroutineScope scope, Animatable animatable, int variant) {
      super();
      this.variant = variant;
      this.scope = scope;
      this.animatable = animatable;
   }

   @Override
   public final Object invoke() {
      // Each launch uses an empty context and the default start, so the coroutine runs with the
      // scope's own context and is scheduled right away rather than lazily.
      switch (this.variant) {
         case 0:
            BuildersKt.launch
                    (
                            scope,
                            EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                            (Function2) new ResetStateCoroutine(
                                    animatable,
                                    null
                            )
                    );
            break;
         case 1:
            BuildersKt.launch(
                    scope,
                    EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    (Function2) new ResetOffsetCoroutine(
                            animatable,
                            null));
            break;
         default:
            BuildersKt.launch(
                    scope,
                    EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    (Function2) new ResetAnimationCoroutine(
                            animatable));
            break;
      }

      return Unit.INSTANCE;
   }
}
