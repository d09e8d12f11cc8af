package app.chat;

import C5.q_2;

import com.pelrofen.zemzeme.geohash.GeohashBookmarksStore;
import com.pelrofen.zemzeme.geohash.GeohashChannel;

/**
 * Draws the bookmark icon through H0.N2.g, passing a cached GeohashBookmarkAction with tag 2 as
 * its action; the icon content follows $isBookmarked.
 */
public final class GeohashBookmarkContent implements Q5.e_2 {
    public final GeohashBookmarksStore $bookmarksStore;
    public final GeohashChannel $channel;
    public final boolean $isBookmarked;

    public GeohashBookmarkContent(GeohashBookmarksStore geohashBookmarksStore, GeohashChannel geohashChannel, boolean z) {
        this.$bookmarksStore = geohashBookmarksStore;
        this.$channel = geohashChannel;
        this.$isBookmarked = z;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        K0.o_2 composer = (K0.o_2) obj;
        int intValue = ((Number) obj2).intValue();
        // The low two bits of the int argument feed composer.O. For example, 2 (binary 10) passes
        // false as the second argument. When composer.O refuses, only composer.R() runs.
        if (composer.O(intValue & 1, (intValue & 3) != 2)) {
            GeohashBookmarksStore geohashBookmarksStore = this.$bookmarksStore;
            boolean storeChanged = composer.i(geohashBookmarksStore);
            GeohashChannel geohashChannel = this.$channel;
            boolean changed = storeChanged | composer.g(geohashChannel);
            Object rememberedValue = composer.L();
            // The action is rebuilt only when the store or channel reported a change or the slot
            // still holds K0.k_2.a, so repeated calls reuse one instance.
            if (changed || rememberedValue == K0.k_2.a) {
                rememberedValue = new GeohashBookmarkAction(2, geohashBookmarksStore, geohashChannel);
                composer.i0(rememberedValue);
            }
            H0.N2.g((Q5.a_2) rememberedValue, null, false, null, S0.j.d(2072124609, new BookmarkIconLambda(this.$isBookmarked), composer), composer, 196608, 30);
        } else {
            composer.R();
        }
        return q_2.a;
    }
}
