/*
 * create copies the group name and key into a new instance, and invoke runs it once. Unlike the
 * Unit-returning bodies, it hands back whatever GroupEncryptionManager.INSTANCE.verifyAndUnlock
 * returns.
 */
package app.chat;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;

import kotlin.jvm.functions.Function2;

import com.pelrofen.zemzeme.crypto.GroupEncryptionManager;

/** Verifies the group key and unlocks the group. */
public final class VerifyGroupKeyCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final String groupName;
   public final String groupKey;

   public VerifyGroupKeyCoroutine(String groupName, String groupKey, Continuation completion) {
      super(2, completion);
      this.groupName = groupName;
      this.groupKey = groupKey;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new VerifyGroupKeyCoroutine(groupName, groupKey, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      // The value of invokeSuspend is returned as is, so the caller receives the result of
      // verifyAndUnlock rather than Unit.
      return ((VerifyGroupKeyCoroutine) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      // A failed resume value is rethrown before the manager is called. The name is passed first
      // and the key second.
      return GroupEncryptionManager.INSTANCE.verifyAndUnlock(groupName, groupKey);
   }
}
