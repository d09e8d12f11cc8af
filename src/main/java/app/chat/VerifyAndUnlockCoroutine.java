/*
 * Coroutine body that runs GroupEncryptionManager.INSTANCE.verifyAndUnlock on the captured group
 * id and passphrase. Its invoke returns whatever invokeSuspend returns, so the caller receives
 * verifyAndUnlock's value directly.
 */
package app.chat;

import kotlin.Unit;

import com.pelrofen.zemzeme.crypto.GroupEncryptionManager;

public final class VerifyAndUnlockCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final String $groupId;
    public final String $passphrase;

    public VerifyAndUnlockCoroutine(String str, String str2, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.$groupId = str;
        this.$passphrase = str2;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new VerifyAndUnlockCoroutine(this.$groupId, this.$passphrase, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A new instance bound to the given continuation is created, its body runs at once, and
        // its value is returned unchanged.
        return ((VerifyAndUnlockCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object coroutineSuspended = kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // A failure result handed in is rethrown here, before verifyAndUnlock is called.
        kotlin.ResultKt.throwOnFailure(obj);
        return GroupEncryptionManager.INSTANCE.verifyAndUnlock(this.$groupId, this.$passphrase);
    }
}
