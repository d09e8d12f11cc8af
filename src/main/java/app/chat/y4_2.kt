/*
 * Supplies the body of one lazy list item that shows a country and area selector driven by shared
 * state holders. Each call reads the four states and fetches the item's callbacks from the
 * composer's slot table, creating any that are missing. It then hands the values and callbacks to
 * CountryAreaSelector. The selection callbacks only write back into those states, so the next
 * composition reads what the user picked. Only the close callback reaches the location channel
 * manager and the outer callback.
 */
package app.chat

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import com.pelrofen.zemzeme.geohash.Area
import com.pelrofen.zemzeme.geohash.ChannelID
import com.pelrofen.zemzeme.geohash.Country
import com.pelrofen.zemzeme.geohash.GeohashChannel
import com.pelrofen.zemzeme.geohash.LocationChannelManager

/**
 * The state holders belong to the caller, and every callback below writes into these same objects.
 */
class CountryAreaPickerItem(
    @JvmField val context: Context,
    @JvmField val locationChannelManager: LocationChannelManager,
    @JvmField val callback: Function0<*>,
    @JvmField val countryState: MutableState<Country?>,
    @JvmField val areaState: MutableState<Area?>,
    @JvmField val geohashText: MutableState<String?>,
    @JvmField val locationText: MutableState<String?>
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(
        scope: LazyItemScope,
        ssi: Composer,
        di: Int
    ) {
        // The body runs unless bits 0x11 of di are exactly 16 and the composer may skip.
        if ((di and 0x11) != 16 || !ssi.skipping) {
            // Reading the values during composition ties this item's recomposition to changes in
            // any of the four states.
            val country = this@CountryAreaPickerItem.countryState.value
            val area = this@CountryAreaPickerItem.areaState.value
            val geohash = this@CountryAreaPickerItem.geohashText.value
            val location = this@CountryAreaPickerItem.locationText.value

            // Remembered callbacks are created once and stored in the composer slot table
            val empty = Composer.Empty
            // Remembered slots are positional, so these reads must keep the same order on every
            // pass; swapping two would hand one callback's slot to the other.
            var onGeohashChange = ssi.rememberedValue()
            if (onGeohashChange === empty) {
                onGeohashChange = { text: String? -> geohashText.value = text }
                ssi.updateRememberedValue(onGeohashChange)
            }
            var onLocationChange = ssi.rememberedValue()
            if (onLocationChange === empty) {
                onLocationChange = { text: String? -> locationText.value = text }
                ssi.updateRememberedValue(onLocationChange)
            }
            var onCountrySelected = ssi.rememberedValue()
            if (onCountrySelected === empty) {
                // A new country clears the area, the search text and the geohash picked before.
                onCountrySelected = { picked: Country? ->
                    countryState.value = picked
                    areaState.value = null
                    locationText.value = null
                    geohashText.value = null
                }
                ssi.updateRememberedValue(onCountrySelected)
            }
            var onAreaSelected = ssi.rememberedValue()
            if (onAreaSelected === empty) {
                // Picking an area copies its name into the location text, and a null area clears
                // that text.
                onAreaSelected = { picked: Area? ->
                    areaState.value = picked
                    locationText.value = picked?.name
                }
                ssi.updateRememberedValue(onAreaSelected)
            }
            val locationChannelManager = this.locationChannelManager
            // changedInstance compares by reference, so a new manager object rebuilds onClose even
            // when it equals the old one.
            val managerChanged = ssi.changedInstance(locationChannelManager)
            val callback = this.callback
            // `or` does not short-circuit, so ssi.changed(callback) runs even when the manager already
            // changed.
            val invalid = managerChanged or ssi.changed(callback)
            var onClose = ssi.rememberedValue()
            // onClose captures the manager and callback, so it is rebuilt whenever either is
            // reported changed, not only on first use. It teleports to the picked geohash.
            if (invalid || onClose === empty) {
                // A null or empty geohash returns without touching the manager or calling the
                // callback.
                onClose = { picked: String? ->
                    if (!picked.isNullOrEmpty()) {
                        locationChannelManager.setTeleported(true)
                        // The channel level comes only from the geohash length; a five-character
                        // geohash passes 5 to levelForLength.
                        locationChannelManager.select(ChannelID.Location(GeohashChannel(GeohashLevels.levelForLength(picked.length), picked)))
                        callback.invoke()
                    }
                }
                ssi.updateRememberedValue(onClose)
            }

            @Suppress("UNCHECKED_CAST")
            CountryAreaSelectorKt.CountryAreaSelector(
                context,
                country,
                area,
                geohash,
                location,
                onGeohashChange as Function1<String?, Unit>,
                onLocationChange as Function1<String?, Unit>,
                onCountrySelected as Function1<Country?, Unit>,
                onAreaSelected as Function1<Area?, Unit>,
                onClose as Function1<String?, Unit>,
                ssi,
                115015680
            )
        } else {
            // Skipping keeps the previous output and the stored callbacks as they are.
            ssi.skipToGroupEnd()
        }
    }
}
