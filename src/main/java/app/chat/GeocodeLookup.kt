/*
 * Suspending task that turns a geohash into a place name and passes it to the view model through
 * updateGeohashName, using the view model's context for each lookup source. A non-empty name from
 * any source ends the task at once, and errors inside a source are caught so later sources are
 * still tried. The loop has no other exit, so the task runs until a name is found or its coroutine
 * is cancelled.
 */
package app.chat

import android.location.Address
import android.util.Log
import com.pelrofen.zemzeme.geohash.CountryAreaRepository
import com.pelrofen.zemzeme.geohash.GeocoderFactory
import com.pelrofen.zemzeme.geohash.GeocoderProvider
import com.pelrofen.zemzeme.geohash.Geohash
import com.pelrofen.zemzeme.geohash.GeohashChannel
import com.pelrofen.zemzeme.geohash.LocationChannelManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Resolves a display name for a geohash: the country area table (3-character geohashes), then the
// location channel manager, then reverse geocoding of the cell's center and corners. Without a result
// it waits 30 seconds and tries again from the channel manager step.
public class GeocodeLookup(
    private val geohash: String,
    private val viewModel: ChatViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope): Unit {
        // Only three-character geohashes use the country area table; a missing or empty name falls
        // through to the retry loop.
        if (geohash.length == 3) {
            val areaName: String? = CountryAreaRepository.lookupAreaName(viewModel.getContext(), geohash)
            if (!areaName.isNullOrEmpty()) {
                viewModel.updateGeohashName(geohash, areaName)
                return
            }
        }
        while (true) {
            try {
                val manager: LocationChannelManager
                    = LocationChannelManager.getInstance(viewModel.getContext())
                // The channel must match the geohash string exactly, and its level is then the key
                // into the location-name map.
                val nearest: GeohashChannel? = manager.availableChannels.value.find({ it.geohash == geohash })
                if (nearest != null) {
                    val locationName: String? = manager.locationNames.value[nearest.level]
                    if (!locationName.isNullOrEmpty()) {
                        viewModel.updateGeohashName(geohash, locationName)
                        return
                    }
                }
            } catch (e: java.lang.Exception) {
            }
            // An exception from the geocoder factory or from decoding the bounds skips every point
            // and is logged, and then the loop waits and retries.
            try {
                val geocoder: GeocoderProvider = GeocoderFactory.get(viewModel.getContext())
                val bounds: Geohash.Bounds = Geohash.decodeToBounds(geohash)
                // The center is the midpoint of the decoded bounds: latMin 10.0 and latMax 10.5
                // give 10.25.
                val centerLat: Double = (bounds.latMin + bounds.latMax) / 2
                val centerLon: Double = (bounds.lonMin + bounds.lonMax) / 2
                // The center comes first, then the four corners, and the first point whose address
                // gives a non-empty name wins.
                val points: List<Pair<Double, Double>>
                    = listOf(Pair(centerLat, centerLon), Pair(bounds.latMin, bounds.lonMin), Pair(bounds.latMin, bounds.lonMax), Pair(bounds.latMax, bounds.lonMin), Pair(bounds.latMax, bounds.lonMax))
                for ((lat, lon) in points) {
                    try {
                        val results: List<Address>
                            = geocoder.getFromLocation(lat, lon, 1)
                        val address: Address? = results.firstOrNull()
                        if (address != null) {
                            // Shorter geohashes prefer broader fields: length 5 takes locality,
                            // then sub-admin area, then admin area, while length 8 or more falls
                            // back as far as the country name.
                            val areaName: String?
                                = when (geohash.length) {
                                in 0..2 -> address.adminArea ?: address.countryName
                                in 3..4 -> address.adminArea ?: address.subAdminArea ?: address.countryName
                                5 -> address.locality ?: address.subAdminArea ?: address.adminArea
                                in 6..7 -> address.subLocality ?: address.locality ?: address.adminArea
                                else -> address.subLocality ?: address.locality ?: address.adminArea ?: address.countryName
                            }
                            if (!areaName.isNullOrEmpty()) {
                                viewModel.updateGeohashName(geohash, areaName)
                                return
                            }
                        }
                    } catch (e: java.lang.Exception) {
                    }
                }
            } catch (e: java.lang.Exception) {
                Log.w("ChatViewModel", "Geocode failed for $geohash: ${e.message}")
            }
            // Each round is thirty seconds apart, and later rounds never consult the country table
            // again.
            delay(30_000L)
        }
    }
}
