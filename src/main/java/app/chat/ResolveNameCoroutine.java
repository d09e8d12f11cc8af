/*
 * Coroutine body that asks the geohash bookmarks store to resolve a name for one geohash through
 * resolveNameIfNeeded. create copies the store and geohash into a fresh instance bound to the
 * given continuation. invoke builds that instance and runs its body at once. invokeSuspend makes
 * the single store call with no suspension point.
 */
package app.chat;

import kotlin.Unit;

import com.pelrofen.zemzeme.geohash.GeohashBookmarksStore;

public final class ResolveNameCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final GeohashBookmarksStore $bookmarksStore;
    public final String $geohash;

    public ResolveNameCoroutine(GeohashBookmarksStore geohashBookmarksStore, String str, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.$bookmarksStore = geohashBookmarksStore;
        this.$geohash = str;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new ResolveNameCoroutine(this.$bookmarksStore, this.$geohash, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A new instance is made for each invoke so each run gets its own continuation. The
        // receiving object only carries the captured store and geohash.
        ResolveNameCoroutine resolveNameCoroutine = (ResolveNameCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // The body's result is discarded and Unit.INSTANCE is always returned, so this path never hands
        // back a suspended marker.
        resolveNameCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure result handed in is rethrown here, before the store is touched.
        kotlin.ResultKt.throwOnFailure(obj);
        this.$bookmarksStore.resolveNameIfNeeded(this.$geohash);
        return Unit.INSTANCE;
    }
}
