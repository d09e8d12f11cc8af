package app.chat;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import app.model.ChatMessage;

/**
 * Adds sink to the repository's geohash fetcher under "geo:" plus the geohash.
 */
public final class GeohashSyncCoroutine extends SuspendLambda implements Function2 {
    public final ChatViewModel2 repository;
    public final String geohash;
    public final ChatMessage sink;

    public GeohashSyncCoroutine(ChatViewModel2 repository, String geohash,
            ChatMessage sink, Continuation continuation) {
        super(2, continuation);
        this.repository = repository;
        this.geohash = geohash;
        this.sink = sink;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The captured values are copied into a new instance for each launch, so the coroutine
        // never reuses state.
        return new GeohashSyncCoroutine(repository, geohash, sink, continuation);
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        return ((GeohashSyncCoroutine) create((CoroutineScope) p0, (Continuation) p1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object p0) {
        // A failed resume value is rethrown before anything is added.
        ResultKt.throwOnFailure(p0);
        // For example, geohash "gcpv" gives "geo:gcpv". A null geohash gives "geo:null".
        this.repository.geohashFetcher.addMessage("geo:" + this.geohash, this.sink);
        return Unit.INSTANCE;
    }
}
