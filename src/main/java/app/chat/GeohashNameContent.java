package app.chat;

import C5.q_2;

import com.pelrofen.zemzeme.geohash.GeohashBookmarksStore;

/**
 * Draws the name icon through H0.N2.g, using a cached GeohashBookmarkAction with tag 3 that is
 * bound to the store and the geohash string.
 */
public final class GeohashNameContent implements Q5.e_2 {
    public final GeohashBookmarksStore $bookmarksStore;
    public final String $geohash;

    public GeohashNameContent(GeohashBookmarksStore geohashBookmarksStore, String str) {
        this.$bookmarksStore = geohashBookmarksStore;
        this.$geohash = str;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        K0.o_2 composer = (K0.o_2) obj;
        int intValue = ((Number) obj2).intValue();
        if (composer.O(intValue & 1, (intValue & 3) != 2)) {
            GeohashBookmarksStore geohashBookmarksStore = this.$bookmarksStore;
            boolean storeChanged = composer.i(geohashBookmarksStore);
            String str = this.$geohash;
            boolean changed = storeChanged | composer.g(str);
            Object rememberedValue = composer.L();
            // Rebuilt only when the store or geohash reported a change or the slot still holds
            // K0.k_2.a. Otherwise the cached action is reused.
            if (changed || rememberedValue == K0.k_2.a) {
                rememberedValue = new GeohashBookmarkAction(3, geohashBookmarksStore, str);
                composer.i0(rememberedValue);
            }
            H0.N2.g((Q5.a_2) rememberedValue, null, false, null, ResourceIcons.nameIconLambda, composer, 196608, 30);
        } else {
            composer.R();
        }
        return q_2.a;
    }
}
