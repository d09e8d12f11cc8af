/*
 * Draws a shared file as a tappable row with its name and readable size, and a transfer as a label
 * over a progress bar. Each composable also has an entry point taking a composer and change mask,
 * which runs it through invokeComposable.
 */
package files

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.InsertDriveFile
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.model.FileInfo
import app.ui.compose.invokeComposable

/** A shared file as a row, and a transfer's progress as a label. */
object FileSizeLabel {
    /** Icon, name and size of [file]; a tap calls [onClick]. */
    @Composable
    fun fileRow(file: FileInfo, onClick: () -> Any?, modifier: Modifier) {
        // The click area spans the full width before the 8 dp padding is applied, so the padding
        // lies inside the tappable region.
        Row(
            modifier.fillMaxWidth().clickable { onClick() }.padding(8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon has no content description, since the file name beside it already says what
            // the row is.
            Icon(Icons.Filled.InsertDriveFile, contentDescription = null, modifier = Modifier.size(24.dp))
            // Weight 1 lets the text column take whatever width the icon leaves.
            Column(Modifier.weight(1f)) {
                Text(file.fileName, style = MaterialTheme.typography.bodyMedium)
                Text(sizeText(file.fileSize), style = MaterialTheme.typography.bodySmall)
            }
        }
    }

    @JvmName("fileRowCompiled")
    fun fileRow(file: FileInfo, onClick: Function0<*>, modifier: Modifier, composer: Composer, changed: Int) =
        invokeComposable(composer) { fileRow(file, onClick, modifier) }

    /** [label] with a bar under it; a null [progress] shows a running bar, a null [color] the content colour. */
    @Composable
    fun progressLabel(label: String, progress: Float?, color: Color?) {
        // The label and the bar share one tint, which falls back to the surrounding content
        // colour.
        val tint = color ?: LocalContentColor.current
        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(label, color = tint, style = MaterialTheme.typography.bodySmall)
            // A fraction gives a determinate bar filled to that amount; for example, 0.25 fills a
            // quarter.
            if (progress != null) {
                LinearProgressIndicator(progress = { progress }, color = tint)
            } else {
                LinearProgressIndicator(color = tint)
            }
        }
    }

    @JvmName("progressLabelCompiled")
    fun progressLabel(label: String, progress: Float?, color: Color?, composer: Composer, changed: Int) =
        invokeComposable(composer) { progressLabel(label, progress, color) }

    /**
     * Thresholds are binary: 1536 bytes gives 1.5 KB, 1048576 gives 1.0 MB, and 1023 stays 1023 B.
     */
    private fun sizeText(bytes: Long): String = when {
        // String.format uses the default locale, so the decimal mark can be a comma.
        bytes >= 1024L * 1024L -> String.format("%.1f MB", bytes / (1024.0 * 1024.0))
        bytes >= 1024L -> String.format("%.1f KB", bytes / 1024.0)
        else -> "$bytes B"
    }
}
