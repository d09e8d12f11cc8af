package app.callbacks

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.compose.composeValue

/** Small composable helpers the glue calls in compiled form. */
object ComposeHelpers {
    /** A [gap] dp spacer on [modifier], then the string [id]. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun spacedStringResource(modifier: Modifier, gap: Float, composer: Composer, id: Int, stringComposer: Composer): String =
        composeValue(composer) {
            Spacer(modifier.height(gap.dp))
            stringResource(id)
        }
}
