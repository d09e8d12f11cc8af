/*
 * Suspend lambda of arity 3 that reduces two Boolean inputs to one Boolean. invoke unboxes both
 * flags, stores them on a new instance tied to the caller's continuation, and returns the result
 * of running invokeSuspend at once.
 */
package app.chat;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;

import kotlin.jvm.functions.Function3;

/** True when the first flag is set and the second is not. */
public final class BooleanAndCombiner extends SuspendLambda implements Function3<Object, Object, Object, Object> {
   public boolean required;
   public boolean excluded;

   @Override
   public final Object invoke(Object requiredArg, Object excludedArg, Object completion) {
      boolean required = (Boolean) requiredArg;
      boolean excluded = (Boolean) excludedArg;
      Continuation continuation = (Continuation) completion;
      // Each call gets its own instance, so the fields that invokeSuspend reads hold only this
      // call's inputs.
      BooleanAndCombiner combiner = new BooleanAndCombiner(3, continuation);
      combiner.required = required;
      combiner.excluded = excluded;
      return combiner.invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      boolean required = this.required;
      boolean excluded = this.excluded;
      // This rethrows only when the resume value is a failure; invoke passes Unit, so it returns
      // normally. For example, required true with excluded false gives true, and required true
      // with excluded true gives false.
      ResultKt.throwOnFailure(result);
      return required && !excluded;
   }

   public BooleanAndCombiner(int arity, Continuation completion) {
      super(arity, completion);
   }
}
