/*
 * Turns a city-picker activity result into an onResult call. Results that are not RESULT_OK, or
 * that have no "result_geohash" extra, are dropped without a call.
 */
package app.chat

import android.app.Activity
import androidx.activity.result.ActivityResult

class GeohashResultCallback(private val onResult: (String, String?) -> Unit, private val mode: Int) : (ActivityResult) -> Unit {
    override operator fun invoke(result: ActivityResult) {
        when(mode) {
            // Mode 0 passes only the geohash and always gives null as the name.
            0 -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    val data = result.data
                    val geohash = data?.getStringExtra("result_geohash")
                    if (geohash != null) {
                        onResult.invoke(geohash, null)
                    }
                }
            }
            else -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    val data = result.data
                    var geohash: String? = data?.getStringExtra("result_geohash")
                    // Any other mode also forwards "result_name", which may still be null if the
                    // picker sent no name.
                    val name = data?.getStringExtra("result_name")
                    if (geohash != null) {
                        onResult.invoke(geohash, name)
                    }
                }
            }
        }
    }

}
