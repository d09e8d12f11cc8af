/*
 * Wraps one Country value as a GattItem subtype.
 */
package app.chat

import com.pelrofen.zemzeme.geohash.Country

data class AreaHeader(val country: Country) : GattItem()
