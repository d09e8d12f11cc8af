package app.lookup

import android.content.Context
import com.pelrofen.zemzeme.geohash.CountryAreaRepository
import com.pelrofen.zemzeme.geohash.GeocoderFactory
import com.pelrofen.zemzeme.geohash.Geohash
import kotlinx.coroutines.runBlocking

/**
 * Place names of geohashes (GeocodeContinuation runs it off the main thread): a 3-character area
 * from the area table, else the geocoder's address at the cell's centre, named for the cell's size.
 */
object Resolver {
    /** The application the names are looked up for (set by the bookmarks store that asks). */
    @Volatile
    var context: Context? = null

    /** The place name of [geohash], or null; the geocoder's errors are thrown. */
    @JvmStatic
    fun resolve(geohash: String): String? {
        val context = context ?: return null
        if (geohash.length == 3) CountryAreaRepository.lookupAreaName(context, geohash)?.let { return it }
        val b = Geohash.decodeToBounds(geohash)
        val address = runBlocking {
            GeocoderFactory.get(context).getFromLocation((b.latMin + b.latMax) / 2, (b.lonMin + b.lonMax) / 2, 1)
        }.firstOrNull() ?: return null
        return when {
            geohash.length <= 2 -> address.countryName
            geohash.length <= 4 -> address.adminArea ?: address.countryName
            geohash.length == 5 -> address.locality ?: address.subAdminArea ?: address.adminArea
            else -> address.subLocality ?: address.locality ?: address.adminArea
        }
    }
}
