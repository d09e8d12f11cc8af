package app.chat;

import C5.Unit;

/**
 * Stores a single message; create copies viewModel and message, so every run stores the same one.
 */
public final class ChatSyncJob extends I5.SuspendLambda implements Q5.Function2 {
    public final ChatViewModel viewModel;
    public final app.model.ChatMessage message;

    public ChatSyncJob(ChatViewModel chatViewModel, app.model.ChatMessage chatMessage, G5.Continuation continuation) {
        super(2, continuation);
        this.viewModel = chatViewModel;
        this.message = chatMessage;
    }

    @Override
    public final G5.Continuation create(Object obj, G5.Continuation continuation) {
        return new ChatSyncJob(this.viewModel, this.message, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ChatSyncJob) create((app.ui.content.CoroutineScope) obj, (G5.Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        H5.CoroutineSingletons coroutineSingletons = H5.CoroutineSingletons.COROUTINE_SUSPENDED;
        K3.q0_2.d(obj);
        // The second argument is false for every message stored through this job.
        this.viewModel.privateChatManager.storeMessage(this.message, false);
        return Unit.INSTANCE;
    }
}
