/*
 * Draws a header, then a card with a note, a save button, a share button and, below them, the last
 * error. Each tap launches a new LogsExportJob or LogsShareJob in the caller's scope. The job gets
 * the caller's untyped states, cast to their real types, so the job and this card share them. When
 * the job changes a flag or the error, the card recomposes with a button disabled or the error
 * shown.
 */
package app.chat

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.diagnostics.LogRepository
import app.diagnostics.LogsExportJob
import app.diagnostics.LogsShareJob
import com.pelrofen.zemzeme.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.io.File

/**
 * The settings' logs card: the app's log folder zipped and saved where the document picker says
 * ([exportLauncher]; [exportedFile] keeps the zip), or shared; [exporting] and [sharing] disable
 * their buttons while they run, and a failure shows in [error].
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun LogsSection(
    palette: ColorScheme, scope: CoroutineScope, context: Context, exportLauncher: ManagedActivityResultLauncher<String, Uri?>,
    exporting: MutableState<Any?>, exportedFile: MutableState<Any?>, sharing: MutableState<Any?>, error: MutableState<Any?>
) {
    // The header sits outside the card, dimmed to half the alpha of the on-background colour.
    Column(Modifier.padding(horizontal = 20.dp)) {
        Text(stringResource(R.string.settings_logs_header), Modifier.padding(start = 16.dp, bottom = 8.dp),
            color = palette.onBackground.copy(alpha = 0.5f), style = MaterialTheme.typography.labelSmall)
        // The card takes the full width and uses the surface colour, so it stands apart from the
        // dimmed header above it.
        Surface(Modifier.fillMaxWidth(), shape = RoundedCornerShape(16.dp), color = palette.surface) {
            Column(Modifier.padding(16.dp)) {
                Text(stringResource(R.string.settings_logs_note), style = MaterialTheme.typography.bodySmall)
                Row {
                    // Each button is enabled while its flag is false or still null. Only true
                    // disables it, so no second export starts while the flag is set.
                    TextButton({
                        scope.launch {
                            // These casts are unchecked. Each state must hold the type named here
                            // (Boolean, File?, String?) or reading or writing it fails. The error
                            // line below reads the same state back as String?.
                            LogsExportJob(LogRepository, context, exporting as MutableState<Boolean>, exportLauncher,
                                exportedFile as MutableState<File?>, error as MutableState<String?>).run()
                        }
                    }, enabled = exporting.value != true) { Text(stringResource(R.string.settings_logs_save)) }
                    // Sharing has its own flag, so a running share and a running export don't
                    // disable each other's button.
                    TextButton({
                        scope.launch { LogsShareJob(LogRepository, context, sharing as MutableState<Boolean>, error as MutableState<String?>).run() }
                    }, enabled = sharing.value != true) { Text(stringResource(R.string.settings_logs_share)) }
                }
                (error.value as String?)?.let { Text(it, color = palette.error, style = MaterialTheme.typography.bodySmall) }
            }
        }
    }
}
