/*
 * Renders a sidebar header as a lazy list item: invoke receives the LazyItemScope and draws the
 * channels string resource in the theme's onSurface colour.
 */
package widgets

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pelrofen.zemzeme.R

/** A sidebar header item in [theme]'s colours; [kind] 13 is the joined channels' header (ChatListContent). */
class ThemedItemContent(private val theme: ColorScheme, private val kind: Int) {
    @Composable
    operator fun invoke(@Suppress("UNUSED_PARAMETER") scope: LazyItemScope) {
        // The text uses titleSmall typography from the ambient MaterialTheme, padded 16 dp
        // horizontally and 8 dp vertically.
        Text(stringResource(R.string.channels), color = theme.onSurface, style = MaterialTheme.typography.titleSmall,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp))
    }
}
