/*
 * Coroutine body that makes a peer the current private chat. Ids starting with "p2p:" go only to
 * selectP2pPeer. Other ids, after extra handling for the "nostr_" prefix, are opened by the
 * private chat manager. Only when openChat returns true does the code set the session's current
 * peer, log it, load the chat and record every message id of that chat in the verification store.
 * It never suspends and always returns Unit.
 */
package app.chat;

import kotlin.Unit;

import java.util.List;

public final class PrivateChatPeerSelector extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final String peerId;
    public final ChatViewModel viewModel;

    public PrivateChatPeerSelector(kotlin.coroutines.Continuation continuation, String peerId, ChatViewModel viewModel) {
        super(2, continuation);
        this.peerId = peerId;
        this.viewModel = viewModel;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new PrivateChatPeerSelector(continuation, this.peerId, this.viewModel);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PrivateChatPeerSelector) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        String peer = this.peerId;
        // Both prefix checks are case-sensitive, since the ignore-case flag passed is false.
        if (kotlin.text.StringsKt.startsWith(peer, "p2p:", false)) {
            this.viewModel.selectP2pPeer(peer);
        } else {
            ChatViewModel chatViewModel = this.viewModel;
            chatViewModel.getClass();
            // A "nostr_" id still goes on to openChat below; handleNostrPeer runs in addition, not
            // instead.
            if (kotlin.text.StringsKt.startsWith(peer, "nostr_", false)) {
                chatViewModel.handleNostrPeer(peer);
            }
            // If openChat returns false, nothing else changes: the session peer, the loaded chat
            // and the verification records stay as they were.
            if (chatViewModel.getPrivateChatManager().openChat(peer, chatViewModel.getChatContext())) {
                chatViewModel.getSessionState().setCurrentPrivatePeer(peer);
                app.callbacks.AppLog.debug("Current private chat peer changed: ".concat(peer));
                chatViewModel.loadPrivateChat(peer);
                try {
                    verification.VerificationStore verificationStore = verification.VerificationStore.getInstance(chatViewModel.appContext());
                    // A peer with no stored chat gives an empty list, so the loop records nothing.
                    List<app.model.ChatMessage> list = (List) chatViewModel.getMessageStore().privateChats().get(peer);
                    if (list == null) {
                        list = kotlin.collections.CollectionsKt.emptyList();
                    }
                    // A failure on one message does not stop the others
                    for (app.model.ChatMessage chatMessage : list) {
                        try {
                            verificationStore.record(chatMessage.getId());
                        } catch (Exception ignored) {
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        }
        return Unit.INSTANCE;
    }
}
