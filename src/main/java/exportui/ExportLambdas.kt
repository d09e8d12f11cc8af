/*
 * Holds the export button's label as a stored composable row lambda that shows the export-logs
 * string.
 */
package exportui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.pelrofen.zemzeme.R

object ExportLambdas {
    /** The export button's label (UpdateContent kind 6). */
    @JvmField
    val buttonContent: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.export_logs)) }
}
