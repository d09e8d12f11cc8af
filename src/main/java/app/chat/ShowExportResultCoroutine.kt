/*
 * Asks the view model to resolve an exported file for an app, then reacts to whether anything came
 * back.
 */
package app.chat

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.pelrofen.zemzeme.R

class ShowExportResultCoroutine(private val exporter: ChatViewModel, private val context: Context, private val isExporting: MutableState<Boolean>) {
    public suspend fun invoke(file: String?, appName: String) {
        val exportAction = exporter.resolve(file, appName)
        when(exportAction) {
            // A null from resolve shows a long toast built from the file value, and isExporting is
            // left as it was.
            null -> {
                val message: String = context.getString(R.string.app_not_authorized_open_settings, file)
                Toast.makeText(context, message, Toast.LENGTH_LONG).show()
            }
            else -> {
                // A non-null result just clears the exporting flag.
                isExporting.value = false
            }
        }
    }
}
