/*
 * Coroutine body that stores one ChatMessage in the view model's messageStore. create copies the
 * captured view model, geohash and message into a fresh instance for each launch; invoke runs that
 * instance's invokeSuspend once.
 */
package app.chat;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;

import kotlin.jvm.functions.Function2;

import app.model.ChatMessage;

/** Adds the message under the "geo:" key of its geohash. */
public final class GeoChannelOpener extends SuspendLambda implements Function2<Object, Object, Object> {
   public final ChatViewModel2 viewModel;
   public final String geohash;
   public final ChatMessage message;

   public GeoChannelOpener(ChatViewModel2 viewModel, String geohash, ChatMessage message, Continuation completion) {
      super(2, completion);
      this.viewModel = viewModel;
      this.geohash = geohash;
      this.message = message;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      String geohash = this.geohash;
      ChatMessage message = this.message;
      return new GeoChannelOpener(viewModel, geohash, message, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      GeoChannelOpener coroutine = (GeoChannelOpener) create(scope, (Continuation) completion);
      Unit unit = Unit.INSTANCE;
      // The body makes no suspending call, so its value is dropped and Unit is returned.
      coroutine.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      // For geohash "u4pru" the key is "geo:u4pru". A null geohash gives "geo:null" through string
      // concatenation.
      viewModel.messageStore.addMessage("geo:" + geohash, message);
      return Unit.INSTANCE;
   }
}
