/*
 * Coroutine body that builds a random tag from the view model's tagAlphabet. With a passphrase, it
 * takes five random characters, appends a suffix that GroupEncryptionManager derives from them and
 * the passphrase, and unlocks that tag before returning it. Without one, it returns six random
 * characters. It never suspends.
 */
package app.chat;

import kotlin.Unit;

import com.pelrofen.zemzeme.crypto.GroupEncryptionManager;

public final class RandomTagGenerator extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final ChatViewModel viewModel;
    public final String passphrase;

    public RandomTagGenerator(kotlin.coroutines.Continuation continuation, String passphrase, ChatViewModel viewModel) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.passphrase = passphrase;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new RandomTagGenerator(continuation, this.passphrase, this.viewModel);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RandomTagGenerator) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object coroutineSuspended = kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
        kotlin.ResultKt.throwOnFailure(obj);
        String str = this.passphrase;
        ChatViewModel chatViewModel = this.viewModel;
        if (str != null) {
            // Five random characters plus a suffix derived from the passphrase; the group is unlocked with it
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 5; i++) {
                String alphabet = chatViewModel.tagAlphabet;
                // nextInt(length) yields an index from 0 to length minus 1, so every character
                // comes from the alphabet. An empty alphabet makes nextInt throw.
                sb.append(alphabet.charAt(kotlin.random.Random.Default.nextInt(alphabet.length())));
            }
            String string = sb.toString();
            GroupEncryptionManager groupEncryptionManager = GroupEncryptionManager.INSTANCE;
            // The suffix depends on the random prefix as well as the passphrase, and its length is
            // whatever deriveGroupSuffix returns.
            String tag = string + groupEncryptionManager.deriveGroupSuffix(string, str);
            // Unlocking happens before the return, so the caller receives a tag that is already
            // unlocked with this passphrase.
            groupEncryptionManager.unlock(tag, str);
            return tag;
        }
        // Without a passphrase there is no suffix and no unlock.
        StringBuilder sb2 = new StringBuilder();
        for (int i2 = 0; i2 < 6; i2++) {
            String alphabet2 = chatViewModel.tagAlphabet;
            sb2.append(alphabet2.charAt(kotlin.random.Random.Default.nextInt(alphabet2.length())));
        }
        return sb2.toString();
    }
}
