/*
 * Exposes a method that WebView JavaScript can call; each geohash the page reports is written into
 * a Compose state on the UI thread.
 */
package app.chat

import android.webkit.JavascriptInterface
import androidx.compose.runtime.MutableState
import com.pelrofen.zemzeme.ui.GeohashPickerActivity

class GeohashPickerBridge(
    val activity: GeohashPickerActivity,
    val geohashState: MutableState<String?>
) {
    @JavascriptInterface
    fun onGeohashChanged(geohash: String) {
        activity.runOnUiThread { geohashState.value = geohash }
    }
}
