package app.chat

import C5.q_2
import android.content.Context
import com.pelrofen.zemzeme.geohash.Area
import com.pelrofen.zemzeme.geohash.Country
import com.pelrofen.zemzeme.geohash.LocationChannelManager

class CountryAreaPickerItem(
    @JvmField val context: Context,
    @JvmField val locationChannelManager: LocationChannelManager,
    @JvmField val callback: Q5.a_2<*>,
    @JvmField val countryState: K0.Y_2<Country?>,
    @JvmField val areaState: K0.Y_2<Area?>,
    @JvmField val geohashText: K0.Y_2<String?>,
    @JvmField val locationText: K0.Y_2<String?>
) : Q5.f_2<p0.b_2, K0.o_2, Int, q_2> {
    override fun invoke(
        scope: p0.b_2,
        ssi: K0.o_2,
        di: Int
    ): q_2 {
        // Both arguments come from di: the low bit, and whether bits 0x11 differ from exactly 16.
        // For example, di = 17 gives 1 and true, and di = 16 gives 0 and false.
        if (ssi.O(di and 1, (di and 0x11) != 16)) {
            val country = this@CountryAreaPickerItem.countryState.value
            val area = this@CountryAreaPickerItem.areaState.value
            val geohash = this@CountryAreaPickerItem.geohashText.value
            val location = this@CountryAreaPickerItem.locationText.value

            // Remembered callbacks are created once and stored in the composer slot table
            val empty = K0.k_2.a
            // These four lambdas take the state holders, not the values read above, so they are
            // built only while the slot holds the empty marker and never again.
            var onGeohashChange = ssi.L()
            if (onGeohashChange === empty) {
                onGeohashChange = k5.u_2(14, geohashText)
                ssi.i0(onGeohashChange)
            }
            var onLocationChange = ssi.L()
            if (onLocationChange === empty) {
                onLocationChange = k5.u_2(15, locationText)
                ssi.i0(onLocationChange)
            }
            var onCountrySelected = ssi.L()
            if (onCountrySelected === empty) {
                onCountrySelected = m4_2(countryState, areaState, locationText, geohashText, 0)
                ssi.i0(onCountrySelected)
            }
            var onAreaSelected = ssi.L()
            if (onAreaSelected === empty) {
                onAreaSelected = i5.x_2(areaState, locationText, 2)
                ssi.i0(onAreaSelected)
            }
            val locationChannelManager = this.locationChannelManager
            val managerChanged = ssi.i(locationChannelManager)
            val callback = this.callback
            // `or` does not short-circuit, so ssi.g(callback) runs even when the manager already
            // changed.
            val invalid = managerChanged or ssi.g(callback)
            var onClose = ssi.L()
            // onClose captures the manager and callback, so it is rebuilt whenever either is
            // reported changed, not only on first use.
            if (invalid || onClose === empty) {
                onClose = W4.g_2(14, locationChannelManager, callback)
                ssi.i0(onClose)
            }

            // Arguments are positional, and the four state values go in as read at the top of this
            // call.
            CountryAreaSelectorKt.CountryAreaSelector(
                context,
                country,
                area,
                geohash,
                location,
                onGeohashChange as Q5.c_2<*, *>,
                onLocationChange as Q5.c_2<*, *>,
                onCountrySelected as Q5.c_2<*, *>,
                onAreaSelected as Q5.c_2<*, *>,
                onClose as Q5.c_2<*, *>,
                ssi,
                115015680
            )
        } else {
            ssi.R()
        }
        return q_2.a
    }
}
