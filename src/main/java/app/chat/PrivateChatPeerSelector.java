package app.chat;

import C5.Unit;

import java.util.List;

public final class PrivateChatPeerSelector extends I5.SuspendLambda implements Q5.Function2 {
    public final String peerId;
    public final ChatViewModel viewModel;

    public PrivateChatPeerSelector(G5.Continuation continuation, String peerId, ChatViewModel viewModel) {
        super(2, continuation);
        this.peerId = peerId;
        this.viewModel = viewModel;
    }

    @Override
    public final G5.Continuation create(Object obj, G5.Continuation continuation) {
        return new PrivateChatPeerSelector(continuation, this.peerId, this.viewModel);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PrivateChatPeerSelector) create((app.ui.content.CoroutineScope) obj, (G5.Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        H5.CoroutineSingletons coroutineSingletons = H5.CoroutineSingletons.COROUTINE_SUSPENDED;
        K3.q0_2.d(obj);
        String peer = this.peerId;
        // Peers matching the "p2p:" check go to selectP2pPeer only and never reach openChat.
        if (Y5.t_2.m(peer, "p2p:", false)) {
            this.viewModel.selectP2pPeer(peer);
        } else {
            ChatViewModel chatViewModel = this.viewModel;
            chatViewModel.getClass();
            // Peers matching the "nostr_" check still fall through to openChat below.
            if (Y5.t_2.m(peer, "nostr_", false)) {
                chatViewModel.handleNostrPeer(peer);
            }
            // Session peer, logging and loading change only when openChat returns true.
            if (chatViewModel.privateChatManager.openChat(peer, chatViewModel.chatContext)) {
                chatViewModel.sessionState.currentPrivatePeer = peer;
                W4.AppLog.debug("Current private chat peer changed: ".concat(peer));
                chatViewModel.loadPrivateChat(peer);
                // Any failure while recording verification is swallowed; the opened chat stays
                // selected.
                try {
                    verification.VerificationStore verificationStore = verification.VerificationStore.Companion.getInstance(chatViewModel.appContext());
                    List<app.model.ChatMessage> list = (List) chatViewModel.messageStore.privateChats().get(peer);
                    // A peer with no stored messages yields null from the map, which is replaced
                    // before iterating.
                    if (list == null) {
                        list = D5.x_2.a;
                    }
                    // A failure on one message does not stop the others
                    for (app.model.ChatMessage chatMessage : list) {
                        try {
                            verificationStore.record(chatMessage.id);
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
