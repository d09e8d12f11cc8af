package app.chat

import com.pelrofen.zemzeme.geohash.Area
import com.pelrofen.zemzeme.geohash.Country

/**
 * List entry pairing an area with its country.
 */
data class AreaRow(
    val country: Country,
    val area: Area
) : GattItem()
