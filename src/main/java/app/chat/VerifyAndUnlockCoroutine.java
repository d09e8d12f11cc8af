package app.chat;

import C5.q_2;

import com.pelrofen.zemzeme.crypto.GroupEncryptionManager;

/**
 * Two-argument suspend body that makes one call to GroupEncryptionManager.verifyAndUnlock with the
 * group id and passphrase given at construction.
 */
public final class VerifyAndUnlockCoroutine extends I5.j implements Q5.e_2 {
    public final String $groupId;
    public final String $passphrase;

    public VerifyAndUnlockCoroutine(String str, String str2, G5.d_2 continuation) {
        super(2, continuation);
        this.$groupId = str;
        this.$passphrase = str2;
    }

    @Override
    public final G5.d_2 create(Object obj, G5.d_2 continuation) {
        // Each new continuation gets a new instance holding the same group id and passphrase.
        return new VerifyAndUnlockCoroutine(this.$groupId, this.$passphrase, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((VerifyAndUnlockCoroutine) create((b6.v_2) obj, (G5.d_2) obj2)).invokeSuspend(q_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        H5.a_2 suspended = H5.a_2.COROUTINE_SUSPENDED;
        K3.q0_2.d(obj);
        // The call takes no continuation, so this body never suspends and returns the manager's
        // result unchanged.
        return GroupEncryptionManager.INSTANCE.verifyAndUnlock(this.$groupId, this.$passphrase);
    }
}
