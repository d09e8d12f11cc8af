package app.chat;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import app.model.ChatMessage;

/**
 * Adds sink to the repository's geohash fetcher under a key built from the geohash.
 */
public final class GeohashLoadCoroutine extends SuspendLambda implements Function2 {
    public final ChatViewModel2 repository;
    public final String geohash;
    public final ChatMessage sink;

    public GeohashLoadCoroutine(ChatViewModel2 repository, String geohash,
            ChatMessage sink, Continuation continuation) {
        super(2, continuation);
        this.repository = repository;
        this.geohash = geohash;
        this.sink = sink;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each call gets a fresh instance with the same captured values, so every launch starts
        // from its own state.
        return new GeohashLoadCoroutine(repository, geohash, sink, continuation);
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        return ((GeohashLoadCoroutine) create((CoroutineScope) p0, (Continuation) p1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object p0) {
        // A failure passed in as the resume value is rethrown before anything is added.
        ResultKt.throwOnFailure(p0);
        // For example, geohash "u4pru" gives the key "geo:u4pru". A null geohash gives "geo:null".
        this.repository.geohashFetcher.addMessage("geo:" + this.geohash, this.sink);
        return Unit.INSTANCE;
    }
}
