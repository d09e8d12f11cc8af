/*
 * Builds the location channels sheet as a lazy list, always in the same order. The order is: a
 * header, an optional permissions row, the mesh row, nearby channels or an empty-channels notice,
 * bookmarked channels, the custom geohash entry, an optional error row, an optional offline-map
 * hint, an optional country and area picker, and finally a location toggle. GeohashScreenContent
 * holds every MutableState and service the item lambdas need and hands them out while the list is
 * built, so separate items read and write the same state objects. Which optional items appear
 * depends on the state values read at the moment invoke runs.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package app.chat

import androidx.compose.material3.ExperimentalMaterial3Api
import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.SheetState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import app.ui.compose.colorArg
import app.ui.compose.composableArg
import com.pelrofen.zemzeme.geohash.Area
import com.pelrofen.zemzeme.geohash.ChannelID
import com.pelrofen.zemzeme.geohash.Country
import androidx.compose.runtime.MutableState
import com.pelrofen.zemzeme.geohash.GeohashBookmarksStore
import com.pelrofen.zemzeme.geohash.GeohashChannel
import com.pelrofen.zemzeme.geohash.GeohashChannelLevel
import com.pelrofen.zemzeme.geohash.LocationChannelManager
import kotlinx.coroutines.CoroutineScope

/**
 * Most state fields are typed MutableState<Any?>. They are cast at each use to the type the reader
 * expects, such as Boolean, List or String?.
 */
class GeohashScreenContent(
    val seedValue: Long,
    val updateTime: Long,
    val customTextState: SheetState,
    val locationEnabled: MutableState<Any?>,
    val permissionState: MutableState<Any?>,
    val selectedLevel: MutableState<Any?>,
    val channels: MutableState<Any?>,
    val levelFilter: MutableState<Any?>,
    val inRangeFlag: MutableState<Any?>,
    val bookmarks: MutableState<Any?>,
    val bookmarkState: MutableState<Any?>,
    val customGeohashState: MutableState<Any?>,
    val customGeohashAuxState: MutableState<Any?>,
    val geohashErrorState: MutableState<Any?>,
    val countryPickerVisible: MutableState<Any?>,
    val countryPickerFirstState: MutableState<Any?>,
    val countryPickerSecondState: MutableState<Any?>,
    val countryPickerThirdState: MutableState<Any?>,
    val countryPickerFourthState: MutableState<Any?>,
    val onSelect: () -> Unit,
    val context: Context,
    val coroutineScope: CoroutineScope,
    val bookmarksStore: GeohashBookmarksStore,
    val locationManager: LocationChannelManager,
    val focusManager: Any?,
    val listState: LazyListState,
    val meshState: ChatViewModel,
    val mapOnline: Boolean
) : (LazyListScope) -> Unit {

    override fun invoke(lazyListScope: LazyListScope) {
        // Items get fixed string keys so each row keeps its identity across rebuilds. Keys within
        // one lazy list must be unique, so any new item needs a fresh key.
        lazyListScope.item("header", content = ItemHandler.headerContent)
        // The permissions row is added only when isEnabled returns true for the locationEnabled
        // state.
        val hasPermission = LocationChannelsSheet.isEnabled(locationEnabled)
        if (hasPermission) {
            val permissionsItem = LocationListLambda(seedValue, permissionState, context, 0)
            lazyListScope.item(
                "permissions",
                content = composableArg(composableLambdaInstance(1593925320, true, permissionsItem))
            )
        }
        val locationManager = this.locationManager
        val meshItem = MeshItemLambda(meshState, updateTime, locationManager, onSelect, selectedLevel)
        lazyListScope.item(
            "mesh",
            content = meshItem
        )
        // Nearby channels show only when the list is non-empty and location is on. If the list is
        // empty with location on and permission AUTHORIZED, the empty-channels notice appears
        // instead. In every other case neither appears.
        val listEmpty = (channels.value as List<*>).isEmpty()
        if (!listEmpty && locationEnabled.value as Boolean) {
            val channelsList = channels.value as List<*>
            val list = ArrayList<Any?>()
            // BUILDING-level channels are dropped. For example, three channels with one at
            // BUILDING level produce two rows.
            for (item in channelsList) {
                if ((item as GeohashChannel).level != GeohashChannelLevel.BUILDING) {
                    list.add(item)
                }
            }
            val size = list.size
            // ItemKeyFunction in mode 4 is passed as the content type, and the key argument is
            // null, so these rows are keyed by position.
            val contentTypeFn = ItemKeyFunction(4, list)
            @Suppress("UNCHECKED_CAST")
            val channelItem = GeohashChannelItem(list as ArrayList<GeohashChannel>, bookmarksStore, colorArg(seedValue), locationManager, onSelect,
                levelFilter as State<Map<GeohashChannelLevel, String>>, inRangeFlag as State<Map<String, Int>>, selectedLevel as State<ChannelID?>)
            lazyListScope.items(
                size,
                null,
                contentTypeFn
            ) { index -> channelItem(this, index) }
        } else if (permissionState.value as LocationChannelManager.PermissionState? == LocationChannelManager.PermissionState.AUTHORIZED && locationEnabled.value as Boolean) {
            lazyListScope.item(content = ItemHandler.emptyChannelsContent)
        }
        if ((bookmarks.value as List<*>).isNotEmpty()) {
            lazyListScope.item(
                "bookmarked_header",
                content = ItemHandler.bookmarkedHeaderContent
            )
            val bookmarkedList = bookmarks.value as List<*>
            val size = bookmarkedList.size
            // Bookmarks do get a key function (mode 5), so a row keeps its identity when other
            // bookmarks are added or removed.
            val keyFn = ItemKeyFunction(5, bookmarkedList)
            // Bookmark rows also receive the full channels state alongside the shared range and
            // selection states.
            val bookmarkItem = BookmarkedItemLambda(bookmarkedList, channels, locationManager, onSelect, bookmarksStore, bookmarkState, inRangeFlag, selectedLevel)
            lazyListScope.items(
                size,
                keyFn,
                itemContent = bookmarkItem
            )
        }
        // The custom geohash row is always present. It shares geohashErrorState and
        // countryPickerVisible with the checks below, which decide whether the error row and the
        // picker appear on the next build.
        val customItem = CustomGeohashLambda(
            coroutineScope,
            customTextState,
            listState,
            selectedLevel,
            context,
            focusManager,
            mapOnline,
            locationManager,
            onSelect,
            customGeohashState,
            customGeohashAuxState,
            geohashErrorState,
            countryPickerVisible,
            countryPickerFirstState,
            countryPickerSecondState,
            countryPickerThirdState,
            countryPickerFourthState
        )
        lazyListScope.item(
            "custom_geohash",
            content = customItem
        )
        // The error row appears only while geohashErrorState holds a non-null string.
        if (geohashErrorState.value as String? != null) {
            val errorItem = ErrorLambda(4, geohashErrorState)
            lazyListScope.item(
                "geohash_error",
                content = errorItem
            )
        }
        // The offline hint appears only when mapOnline is false.
        if (!mapOnline) {
            lazyListScope.item(
                "map_offline_hint",
                content = ItemHandler.mapOfflineHintContent
            )
        }
        if (countryPickerVisible.value as Boolean) {
            // The four picker states are cast to Country?, Area? and two String? holders. These
            // are the same objects given to CustomGeohashLambda above.
            @Suppress("UNCHECKED_CAST")
            val pickerItem = CountryAreaPickerItem(
                context,
                locationManager,
                onSelect,
                countryPickerFirstState as MutableState<Country?>,
                countryPickerSecondState as MutableState<Area?>,
                countryPickerThirdState as MutableState<String?>,
                countryPickerFourthState as MutableState<String?>
            )
            lazyListScope.item(
                "country_area_picker",
                content = composableArg(composableLambdaInstance(1703862189, true, pickerItem))
            )
        }
        // The toggle is always the last item and uses LocationListLambda in mode 1, while the
        // permissions row uses mode 0 of the same class.
        val toggleItem = LocationListLambda(seedValue, locationEnabled, locationManager, 1)
        lazyListScope.item(
            "location_toggle",
            content = composableArg(composableLambdaInstance(-2058291030, true, toggleItem))
        )
    }
}
