/*
 * Coroutine body that writes a TimestampRecord, pairing value with the current time, under key in
 * the identity store reached through the sender. create copies the captured key, value and sender
 * into a fresh instance bound to the new continuation. invoke runs that copy at once with Unit as
 * its input.
 */
package app.chat;

import kotlin.Unit;
import app.records.TimestampRecord;

import java.util.Date;

public final class RecordTimestampJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
   public final String key;
   public final MessageReceiptSender store;
   public final String value;

   public RecordTimestampJob(MessageReceiptSender store, String key, String value, kotlin.coroutines.Continuation continuation) {
      super(2, continuation);
      this.store = store;
      this.key = key;
      this.value = value;
   }

   @Override
   public final kotlin.coroutines.Continuation create(Object scope, kotlin.coroutines.Continuation continuation) {
      String key = this.key;
      String value = this.value;
      return new RecordTimestampJob(this.store, key, value, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((RecordTimestampJob)this.create(scope, (kotlin.coroutines.Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      Object suspended = kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
      // A failed resume result is rethrown here before any write, so the store is only touched on
      // a normal start.
      kotlin.ResultKt.throwOnFailure(result);
      IdentityStore identityStore = this.store.getIdentityStore();
      // The date is taken when the body runs, not when the job was created, so a delayed start
      // records the later time.
      Date date = new Date();
      TimestampRecord record = new TimestampRecord(this.value, date);
      identityStore.put(this.key, record);
      return Unit.INSTANCE;
   }
}
