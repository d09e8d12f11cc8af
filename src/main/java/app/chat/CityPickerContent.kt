/*
 * Hosts the city picker inside the app theme and sends the user's choice back to the calling
 * activity as a result.
 */
package app.chat

import android.app.Activity
import android.content.Intent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.theme.AppTheme
import com.pelrofen.zemzeme.ui.CityPickerActivity

@Composable
fun CityPickerContent(activity: CityPickerActivity) {
    AppTheme {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.background
        ) {
            // A selection sets RESULT_OK with "result_geohash" and, only when a name exists,
            // "result_name", which are the keys GeohashResultCallback reads. Back finishes without
            // setResult, so the caller gets RESULT_CANCELED.
            CityPickerScreen(
                onCitySelected = { geohash: String, name: String? ->
                    val intent =
                        Intent().putExtra("result_geohash", (geohash))
                    if (name != null) {
                        intent.putExtra("result_name", (name))
                    }
                    activity.setResult(Activity.RESULT_OK, intent)
                    activity.finish()
                },
                onBack = { activity.finish() }
            )
        }
    }
}
