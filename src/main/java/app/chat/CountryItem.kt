package app.chat

import com.pelrofen.zemzeme.geohash.Country

/**
 * Country entry in the GattItem list of the country/area picker.
 */
data class CountryItem(val country: Country) : GattItem()
