/*
 * Composable lambda that draws a bookmark button for one geohash channel. It remembers a
 * GeohashBookmarkAction tagged 2 over the store and channel as the click action. It hands that
 * action to H0.N2.g together with icon content built from BookmarkIconLambda and the bookmarked
 * flag.
 */
package app.chat;

import kotlin.Unit;

import com.pelrofen.zemzeme.geohash.GeohashBookmarksStore;
import com.pelrofen.zemzeme.geohash.GeohashChannel;

public final class GeohashBookmarkContent implements kotlin.jvm.functions.Function2 {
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
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // Work is skipped only when the low two bits of the flags equal 2 and the composer reports
        // it may skip. For example, flags 6 while skipping go to skipToGroupEnd, while flags 0 or
        // 3 always compose.
        if (((intValue & 3) != 2 || !composer.getSkipping())) {
            GeohashBookmarksStore geohashBookmarksStore = this.$bookmarksStore;
            boolean storeChanged = composer.changedInstance(geohashBookmarksStore);
            GeohashChannel geohashChannel = this.$channel;
            // The non-short-circuit | makes both change checks run on every pass, so the
            // composer's reads happen in the same order each time. The store is compared by
            // instance and the channel by equality.
            boolean changed = storeChanged | composer.changed(geohashChannel);
            Object rememberedValue = composer.rememberedValue();
            // The action is rebuilt only when the store or channel reported a change or the slot
            // still holds androidx.compose.runtime.Composer.Companion.getEmpty(), so repeated calls reuse one instance.
            if (changed || rememberedValue == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                rememberedValue = new GeohashBookmarkAction(2, geohashBookmarksStore, geohashChannel);
                composer.updateRememberedValue(rememberedValue);
            }
            // The icon content is built from the current $isBookmarked on each composing pass,
            // while the click action stays cached.
            H0.N2.g((kotlin.jvm.functions.Function0) rememberedValue, null, false, null, S0.j.d(2072124609, new BookmarkIconLambda(this.$isBookmarked), composer), composer, 196608, 30);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
