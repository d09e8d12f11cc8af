package app.chat;

import C5.q_2;

import com.pelrofen.zemzeme.geohash.GeohashBookmarksStore;

/**
 * Coroutine body that asks the store to resolve the geohash name. resolveNameIfNeeded decides
 * whether any work happens.
 */
public final class ResolveNameCoroutine extends I5.j implements Q5.e_2 {
    public final GeohashBookmarksStore $bookmarksStore;
    public final String $geohash;

    public ResolveNameCoroutine(GeohashBookmarksStore geohashBookmarksStore, String str, G5.d_2 continuation) {
        super(2, continuation);
        this.$bookmarksStore = geohashBookmarksStore;
        this.$geohash = str;
    }

    @Override
    public final G5.d_2 create(Object obj, G5.d_2 continuation) {
        return new ResolveNameCoroutine(this.$bookmarksStore, this.$geohash, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ResolveNameCoroutine resolveNameCoroutine = (ResolveNameCoroutine) create((b6.v_2) obj, (G5.d_2) obj2);
        q_2 unit = q_2.a;
        // The body's result is discarded and q_2.a is always returned, so this path never hands
        // back a suspended marker.
        resolveNameCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        H5.a_2 suspended = H5.a_2.COROUTINE_SUSPENDED;
        K3.q0_2.d(obj);
        this.$bookmarksStore.resolveNameIfNeeded(this.$geohash);
        return q_2.a;
    }
}
