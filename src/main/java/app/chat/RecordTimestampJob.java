package app.chat;

import C5.q_2;
import app.records.TimestampRecord;

import java.util.Date;

/**
 * Stores a TimestampRecord of value under key in the identity store.
 */
public final class RecordTimestampJob extends I5.j implements Q5.e_2 {
   public final String key;
   public final MessageReceiptSender store;
   public final String value;

   public RecordTimestampJob(MessageReceiptSender store, String key, String value, G5.d_2 continuation) {
      super(2, continuation);
      this.store = store;
      this.key = key;
      this.value = value;
   }

   @Override
   public final G5.d_2 create(Object scope, G5.d_2 continuation) {
      String key = this.key;
      String value = this.value;
      return new RecordTimestampJob(this.store, key, value, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      // Each invocation runs a fresh copy bound to the given continuation.
      return ((RecordTimestampJob)this.create((b6.v_2)scope, (G5.d_2)continuation)).invokeSuspend(q_2.a);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      H5.a_2 suspended = H5.a_2.COROUTINE_SUSPENDED;
      K3.q0_2.d(result);
      IdentityStore identityStore = this.store.identityStore;
      // The timestamp is taken when the job runs, not when it is created.
      Date date = new Date();
      TimestampRecord record = new TimestampRecord(this.value, date);
      identityStore.put(this.key, record);
      return q_2.a;
   }
}
