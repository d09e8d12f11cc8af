package app.chat

/** An entry of the country/area search list: a country header or an area row. */
abstract class GattItem
