/*
 * Composable lambda for a button tied to one geohash string. It remembers a GeohashBookmarkAction
 * tagged 3 over the bookmarks store and the geohash as the click action. It hands that action,
 * with ResourceIcons.nameIconLambda as the icon content, to H0.N2.g.
 */
package app.chat;

import kotlin.Unit;

import com.pelrofen.zemzeme.geohash.GeohashBookmarksStore;

public final class GeohashNameContent implements kotlin.jvm.functions.Function2 {
    public final GeohashBookmarksStore $bookmarksStore;
    public final String $geohash;

    public GeohashNameContent(GeohashBookmarksStore geohashBookmarksStore, String str) {
        this.$bookmarksStore = geohashBookmarksStore;
        this.$geohash = str;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // Skipping happens only when the low two bits equal 2 and composer.getSkipping() is true.
        // For example, flags 6 while skipping goes to skipToGroupEnd, and flags 1 always composes.
        if (((intValue & 3) != 2 || !composer.getSkipping())) {
            GeohashBookmarksStore geohashBookmarksStore = this.$bookmarksStore;
            boolean storeChanged = composer.changedInstance(geohashBookmarksStore);
            String str = this.$geohash;
            // The store is compared by instance (changedInstance) and the geohash by equality
            // (changed). A new String with the same text does not rebuild the action, but a
            // different store object does.
            boolean changed = storeChanged | composer.changed(str);
            Object rememberedValue = composer.rememberedValue();
            // Rebuilt only when the store or geohash reported a change or the slot still holds
            // androidx.compose.runtime.Composer.Companion.getEmpty(). Otherwise the cached action is reused.
            if (changed || rememberedValue == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                rememberedValue = new GeohashBookmarkAction(3, geohashBookmarksStore, str);
                composer.updateRememberedValue(rememberedValue);
            }
            // The icon comes from a shared static lambda, so nothing is built for it on each pass.
            H0.N2.g((kotlin.jvm.functions.Function0) rememberedValue, null, false, null, ResourceIcons.nameIconLambda, composer, 196608, 30);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
