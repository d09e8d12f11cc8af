package app.chat

import com.pelrofen.zemzeme.geohash.Country

/** An entry of the country/area search list: a country header or an area row. */
abstract class GattItem

/** A country of the search list (the row that picks it). */
class GattServerItem(@JvmField val country: Country) : GattItem()
