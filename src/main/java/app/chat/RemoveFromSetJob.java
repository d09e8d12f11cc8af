package app.chat;

import C5.q_2;

import java.util.Set;

/**
 * Removes value from the set stored under key in the blocked-users store.
 */
public final class RemoveFromSetJob extends I5.j implements Q5.e_2
{
   public final String key;
   public final MessageReceiptSender store;
   public final String value;

   public RemoveFromSetJob(MessageReceiptSender store, String key, String value, G5.d_2 continuation)
   {
      super(2, continuation);
      this.store = store;
      this.key = key;
      this.value = value;
   }

   @Override
   public final G5.d_2 create(Object scope, G5.d_2 continuation)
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
      // Each invocation runs a fresh copy bound to the given continuation, so this instance is
      // never reused.
      return ((RemoveFromSetJob)this.create(scope, (G5.d_2)continuation))
              .invokeSuspend(q_2.a);
   }

   @Override
   public final Object invokeSuspend(Object result)
   {
      H5.a_2 suspended = H5.a_2.COROUTINE_SUSPENDED;
      K3.q0_2.d(result);
      H.l_2 contacts = this.store.contacts;
      String key = this.key;
      String value = this.value;
      Set values = (Set) ((BlockedUsersStore)contacts.d).setsByKey.get(key);
      // An absent key is a no-op and no set is created. Removing the last value leaves an empty
      // set under the key.
      if (values != null)
      {
         values.remove(value);
      }

      return q_2.a;
   }
}
