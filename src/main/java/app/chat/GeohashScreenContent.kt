package app.chat

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import com.pelrofen.zemzeme.geohash.GeohashBookmarksStore
import com.pelrofen.zemzeme.geohash.GeohashChannel
import com.pelrofen.zemzeme.geohash.GeohashChannelLevel
import com.pelrofen.zemzeme.geohash.LocationChannelManager
import kotlinx.coroutines.CoroutineScope

/**
 * Items are emitted in call order, which fixes their order on screen. The string keys must stay
 * unique within the list. Every state's value is cast on read, so a null or wrongly typed value
 * throws.
 */
class GeohashScreenContent(
    val seedValue: Long,
    val updateTime: Long,
    val customTextState: H0.h3_2,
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
    val focusManager: d.h_2,
    val listState: p0.s_2,
    val meshState: ChatViewModel,
    val mapOnline: Boolean
) : (LazyListScope) -> Unit {

    override fun invoke(lazyListScope: LazyListScope) {
        lazyListScope.item("header", content = ItemHandler.headerContent)
        // The permissions item depends only on isEnabled(locationEnabled).
        val hasPermission = LocationChannelsSheet.isEnabled(locationEnabled)
        if (hasPermission) {
            val permissionsItem = LocationListLambda(seedValue, permissionState, context, 0)
            lazyListScope.item(
                "permissions",
                content = S0.d_2(1593925320, permissionsItem, true)
            )
        }
        val locationManager = this.locationManager
        val meshItem = MeshItemLambda(meshState, updateTime, locationManager, onSelect, selectedLevel)
        lazyListScope.item(
            "mesh",
            content = S0.d_2(1426156652, meshItem, true)
        )
        // Channel rows need both a non-empty channel list and location enabled.
        val listEmpty = (channels.value as List<*>).isEmpty()
        if (!listEmpty && locationEnabled.value as Boolean) {
            val channelsList = channels.value as List<*>
            val list = ArrayList<Any?>()
            for (item in channelsList) {
                // BUILDING channels are dropped before counting. For example, 5 channels with one
                // BUILDING give 4 rows.
                if ((item as GeohashChannel).level != GeohashChannelLevel.BUILDING) {
                    list.add(item)
                }
            }
            // The count and both lambdas must use the filtered list, not channels.value, so row
            // indexes line up.
            val size = list.size
            val contentTypeFn = C0.Z_2(4, list)
            val channelItem = GeohashChannelItem(list, bookmarksStore, seedValue, locationManager, onSelect, levelFilter, inRangeFlag, selectedLevel)
            lazyListScope.items(
                size,
                null,
                contentTypeFn,
                S0.d_2(-632812321, channelItem, true)
            )
        } else if (permissionState.value as LocationChannelManager.PermissionState? == LocationChannelManager.PermissionState.AUTHORIZED && locationEnabled.value as Boolean) {
            // Reached when the channel list is empty or location is off. The placeholder shows
            // only when permission is AUTHORIZED and location is enabled. It has no key.
            lazyListScope.item(content = ItemHandler.emptyChannelsContent)
        }
        // The header and rows appear together, and only when there is at least one bookmark.
        if ((bookmarks.value as List<*>).isNotEmpty()) {
            lazyListScope.item(
                "bookmarked_header",
                content = ItemHandler.bookmarkedHeaderContent
            )
            val bookmarkedList = bookmarks.value as List<*>
            val size = bookmarkedList.size
            val keyFn = ItemKeyFunction(5, bookmarkedList)
            val bookmarkItem = BookmarkedItemLambda(bookmarkedList, channels, locationManager, onSelect, bookmarksStore, bookmarkState, inRangeFlag, selectedLevel)
            lazyListScope.items(
                size,
                null,
                keyFn,
                S0.d_2(-632812321, bookmarkItem, true)
            )
        }
        // The custom geohash entry is always present, whatever the permission or channel state.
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
            content = S0.d_2(-316067189, customItem, true)
        )
        // Any non-null error shows the item, including an empty string.
        if (geohashErrorState.value as String? != null) {
            val errorItem = ErrorLambda(4, geohashErrorState)
            lazyListScope.item(
                "geohash_error",
                content = S0.d_2(893342575, errorItem, true)
            )
        }
        if (!mapOnline) {
            lazyListScope.item(
                "map_offline_hint",
                content = ItemHandler.mapOfflineHintContent
            )
        }
        if (countryPickerVisible.value as Boolean) {
            val pickerItem = CountryAreaPickerItem(
                context,
                locationManager,
                onSelect,
                countryPickerFirstState,
                countryPickerSecondState,
                countryPickerThirdState,
                countryPickerFourthState
            )
            lazyListScope.item(
                "country_area_picker",
                content = S0.d_2(1703862189, pickerItem, true)
            )
        }
        // The location toggle is always the last item.
        val toggleItem = LocationListLambda(seedValue, locationEnabled, locationManager, 1)
        lazyListScope.item(
            "location_toggle",
            content = S0.d_2(-2058291030, toggleItem, true)
        )
    }
}
