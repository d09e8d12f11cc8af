/*
 * Coroutine that opens one subscription per list entry on the view model's subscriptionManager.
 * For each geohash it requests events from one day back, passes 200, an id from
 * HashCombiner.combine of "sampling-" and the geohash, and a NostrEventHandler bound to that
 * geohash.
 */
package app.chat;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;

import kotlin.jvm.functions.Function2;

import app.callbacks.HashCombiner;

import java.util.List;

/** Subscribes to each geohash to sample, starting one day back. */
public final class GeohashSamplingCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final List geohashes;
   public final ChatViewModel2 viewModel;

   public GeohashSamplingCoroutine(List geohashes, ChatViewModel2 viewModel, Continuation completion) {
      super(2, completion);
      this.geohashes = geohashes;
      this.viewModel = viewModel;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new GeohashSamplingCoroutine(geohashes, viewModel, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      GeohashSamplingCoroutine coroutine = (GeohashSamplingCoroutine) create(scope, (Continuation) completion);
      Unit unit = Unit.INSTANCE;
      coroutine.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      // The list is read as Strings, so a non-String entry throws ClassCastException here. An
      // empty list makes no calls.
      for (String geohash : (List<String>) geohashes) {
         // The start time is computed again for each geohash. For example, at a clock of
         // 1,000,000,000,000 ms the start is 999,913,600,000.
         ChatViewModel2 viewModel = this.viewModel;
         // 86400000 ms = 24 hours of history
         viewModel.subscriptionManager.subscribeGeohash(geohash, System.currentTimeMillis() - 86400000L, 200,
               HashCombiner.combine("sampling-", geohash), new NostrEventHandler(viewModel, geohash, 0));
      }
      return Unit.INSTANCE;
   }
}
