/*
 * Coroutine body that adds one chat message to the view model's message store, passing false as
 * the second argument of addMessage. It never suspends: it rethrows a failed result first, then
 * performs the add and returns Unit.
 */
package app.chat;

import kotlin.Unit;

public final class ChatSyncJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final ChatViewModel viewModel;
    public final app.model.ChatMessage message;

    public ChatSyncJob(ChatViewModel chatViewModel, app.model.ChatMessage chatMessage, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.viewModel = chatViewModel;
        this.message = chatMessage;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new ChatSyncJob(this.viewModel, this.message, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ChatSyncJob) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure passed in at start is thrown here, before anything is stored.
        kotlin.ResultKt.throwOnFailure(obj);
        this.viewModel.getMessageStore().addMessage(this.message, false);
        return Unit.INSTANCE;
    }
}
