package about

import android.content.Context
import android.content.SharedPreferences
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import app.diagnostics.LogRepository
import app.ui.compose.invokeComposable
import app.ui.status.NotesState
import com.pelrofen.zemzeme.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import java.io.File

// The about card's pieces that UpdateContent (kinds 1, 2 and 6) composes and clicks.

/** The update button's label: Install once the update is downloaded, else Check. */
class UpdateButtonLabel(val controller: NotesState, val readyToInstall: Boolean) : Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(scope: RowScope, composer: Composer, changed: Int) = invokeComposable(composer) {
        Text(stringResource(if (readyToInstall) R.string.update_install else R.string.about_check_update))
    }
}

object AboutLambdas {
    /** A dialog's confirm button label. */
    @JvmField
    val confirmLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.button_ok)) }
}

/** Two settings of the about dialog, stored in the preferences under [firstKey] and [secondKey]. */
class SettingsModel(val firstKey: String, val secondKey: String) {
    fun save(preferences: SharedPreferences, first: Any?, second: Any?) {
        preferences.edit().putString(firstKey, first?.toString()).putString(secondKey, second?.toString()).apply()
    }
}

/** Confirm: the two edited values are stored through the model, then the dialog is done. */
class PreferenceToggleClick(
    val preferences: SharedPreferences, val model: SettingsModel, val onDone: Function0<*>,
    val firstState: MutableState<Any?>, val secondState: MutableState<Any?>, val kind: Int
) : Function0<Unit> {
    override fun invoke() {
        model.save(preferences, firstState.value, secondState.value)
        onDone.invoke()
    }
}

/**
 * Export: the logs folder is zipped ([exportedFile] keeps the zip) and the document picker opens
 * on its name; a failure's message goes to [error]. [shareLauncher] is kept as handed.
 */
class ExportClick(
    val context: Context, val saveLauncher: ActivityResultLauncher<String>, val exportedFile: MutableState<Any?>,
    val shareLauncher: ActivityResultLauncher<String>, val error: MutableState<Any?>
) : Function0<Unit> {
    override fun invoke() {
        MainScope().launch {
            LogRepository.zipLogs(context.cacheDir, File(context.filesDir, "logs"))
                .onSuccess { zip ->
                    exportedFile.value = zip
                    error.value = null
                    saveLauncher.launch(zip.name)
                }
                .onFailure { error.value = it.message }
        }
    }
}
