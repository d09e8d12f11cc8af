/*
 * Suspend lambda of arity 4 that reduces a TransportToggles value and two Boolean flags to one
 * Boolean. invoke casts and unboxes the three inputs, copies them onto a new instance tied to the
 * given continuation, and returns what invokeSuspend produces directly.
 */
package app.chat;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;

import kotlin.jvm.functions.Function4;

import app.p2p.TransportToggles;

/** True when P2P is enabled, the relay flag is set and no connection is in progress. */
public final class EnableCheckCombiner extends SuspendLambda implements Function4<Object, Object, Object, Object, Object> {
   public TransportToggles toggles;
   public boolean relayOk;
   public boolean isConnecting;

   @Override
   public final Object invoke(Object togglesArg, Object relayArg, Object connectingArg, Object completion) {
      TransportToggles toggles = (TransportToggles) togglesArg;
      boolean relayOk = (Boolean) relayArg;
      boolean isConnecting = (Boolean) connectingArg;
      Continuation continuation = (Continuation) completion;
      // A fresh instance per call keeps each set of inputs apart from the fields of the instance
      // receiving the call.
      EnableCheckCombiner combiner = new EnableCheckCombiner(4, continuation);
      combiner.toggles = toggles;
      combiner.relayOk = relayOk;
      combiner.isConnecting = isConnecting;
      return combiner.invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      TransportToggles toggles = this.toggles;
      boolean relayOk = this.relayOk;
      boolean isConnecting = this.isConnecting;
      ResultKt.throwOnFailure(result);
      // For example, p2pEnabled true, relayOk true and isConnecting false give true; changing
      // isConnecting to true gives false. A null toggles throws NullPointerException on the field
      // read.
      return toggles.p2pEnabled && relayOk && !isConnecting;
   }

   public EnableCheckCombiner(int arity, Continuation completion) {
      super(arity, completion);
   }
}
