/*
 * Holds a ready-made RowScope label for a dialog's dismiss button, showing the button_cancel
 * string, so it can be passed as a Material button's content.
 */
package app.ui.status

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.pelrofen.zemzeme.R

/** The confirmation dialog's dismiss button label. */
object DismissContent {
    @JvmField val dismissContent: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.button_cancel)) }
}
