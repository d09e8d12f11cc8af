package com.pelrofen.zemzeme.geohash

/** Geohash encoding (a point to its cell's name) and decoding (a name to its cell's bounds). */
object Geohash {
    private const val BASE32 = "0123456789bcdefghjkmnpqrstuvwxyz"

    data class Bounds(val latMin: Double, val latMax: Double, val lonMin: Double, val lonMax: Double)

    /** The [precision]-character geohash of the cell holding (lat, lon). */
    fun encode(latitude: Double, longitude: Double, precision: Int): String {
        var latLo = -90.0; var latHi = 90.0; var lonLo = -180.0; var lonHi = 180.0
        val out = StringBuilder()
        var bits = 0; var ch = 0; var even = true
        while (out.length < precision) {
            if (even) {
                val mid = (lonLo + lonHi) / 2
                if (longitude >= mid) { ch = ch shl 1 or 1; lonLo = mid } else { ch = ch shl 1; lonHi = mid }
            } else {
                val mid = (latLo + latHi) / 2
                if (latitude >= mid) { ch = ch shl 1 or 1; latLo = mid } else { ch = ch shl 1; latHi = mid }
            }
            even = !even
            if (++bits == 5) { out.append(BASE32[ch]); bits = 0; ch = 0 }
        }
        return out.toString()
    }

    /** The cell of [geohash]; a character outside the geohash alphabet throws IllegalArgumentException. */
    fun decodeToBounds(geohash: String): Bounds {
        var latLo = -90.0; var latHi = 90.0; var lonLo = -180.0; var lonHi = 180.0
        var even = true
        for (c in geohash.lowercase()) {
            val v = BASE32.indexOf(c)
            require(v >= 0) { "not a geohash character: $c" }
            for (b in 4 downTo 0) {
                val bit = v shr b and 1
                if (even) { val mid = (lonLo + lonHi) / 2; if (bit == 1) lonLo = mid else lonHi = mid }
                else { val mid = (latLo + latHi) / 2; if (bit == 1) latLo = mid else latHi = mid }
                even = !even
            }
        }
        return Bounds(latLo, latHi, lonLo, lonHi)
    }

    /** True for a non-empty string of geohash characters. */
    fun isValid(geohash: String): Boolean = geohash.isNotEmpty() && geohash.lowercase().all { it in BASE32 }
}
