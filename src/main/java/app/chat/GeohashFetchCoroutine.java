package app.chat;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import app.model.ChatMessage;

/**
 * Adds sink to the repository's geohash fetcher under the geohash's "geo:" key.
 */
public final class GeohashFetchCoroutine extends SuspendLambda implements Function2 {
    public final ChatViewModel2 repository;
    public final String geohash;
    public final ChatMessage sink;

    public GeohashFetchCoroutine(ChatViewModel2 repository, String geohash,
            ChatMessage sink, Continuation continuation) {
        super(2, continuation);
        this.repository = repository;
        this.geohash = geohash;
        this.sink = sink;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Copies the captured values into a new instance, so a coroutine restarted by invoke never
        // shares state.
        return new GeohashFetchCoroutine(repository, geohash, sink, continuation);
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        return ((GeohashFetchCoroutine) create((CoroutineScope) p0, (Continuation) p1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object p0) {
        // A failed resume value is thrown here, before anything is added.
        ResultKt.throwOnFailure(p0);
        // For example, "9q8y" becomes "geo:9q8y". This matches the key built by the other geohash
        // coroutines.
        this.repository.geohashFetcher.addMessage("geo:" + this.geohash, this.sink);
        return Unit.INSTANCE;
    }
}
