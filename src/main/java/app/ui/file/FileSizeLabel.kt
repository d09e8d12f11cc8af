package app.ui.file

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.pelrofen.zemzeme.R

/** The labels of an incoming file offer's two buttons: save it, or let it go. */
object FileSizeLabel {
    @JvmField val primaryContent: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.button_save)) }
    @JvmField val secondaryContent: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.button_cancel)) }
}
