package com.pelrofen.zemzeme.geohash

/**
 * Example: code "de" gives U+1F1E9 U+1F1EA, the two regional indicators.
 */
data class Country(
    val country: String,
    val code: String,
    val areas: List<Area>
) {
    // Maps each letter of the country code to its regional indicator symbol
    val flag: String
        get() = code.uppercase().map { char ->
            Character.toChars(0x1F1E6 - 'A'.code + char.code).concatToString()
        }.joinToString("")
}
