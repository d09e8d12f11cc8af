/*
 * Coroutine body that removes value from the set stored under key in the contacts store reached
 * through the sender. create builds a fresh instance with the same key, value and sender bound to
 * the new continuation. invoke runs it immediately with Unit as input, and the body finishes
 * without suspending.
 */
package app.chat;

import kotlin.Unit;

import java.util.Set;

public final class RemoveFromSetJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object>
{
   public final String key;
   public final MessageReceiptSender store;
   public final String value;

   public RemoveFromSetJob(MessageReceiptSender store, String key, String value, kotlin.coroutines.Continuation continuation)
   {
      super(2, continuation);
      this.store = store;
      this.key = key;
      this.value = value;
   }

   @Override
   public final kotlin.coroutines.Continuation create(Object scope, kotlin.coroutines.Continuation continuation)
   {
      String key = this.key;
      String value = this.value;
      MessageReceiptSender store = this.store;
      RemoveFromSetJob job = new RemoveFromSetJob(store, key, value, continuation);
      return job;
   }

   @Override
   public final Object invoke(Object scope, Object continuation)
   {
      return ((RemoveFromSetJob)this.create(scope, (kotlin.coroutines.Continuation)continuation))
              .invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result)
   {
      Object suspended = kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
      // A failure passed in as the resume result is rethrown before the store is read.
      kotlin.ResultKt.throwOnFailure(result);
      app.core3.KeysetStore contacts = this.store.getContacts();
      String key = this.key;
      String value = this.value;
      // The set is looked up by key and changed in place, so anyone holding that set sees the
      // change; a key with no set is a no-op, and a value not in the set leaves it as it was.
      Set values = (Set) ((BlockedUsersStore)contacts.store).getSetsByKey().get(key);
      if (values != null)
      {
         values.remove(value);
      }

      return Unit.INSTANCE;
   }
}
