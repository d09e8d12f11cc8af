/*
 * Draws the "event history" label for a text button in one of two styles, both tinted with the
 * given style's accent colour. Branch 0 bases the text on the theme's bodyMedium typography, while
 * any other branch sets only colour and font.
 */
package app.chat

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import app.ui.compose.composeValue
import app.ui.compose.invokeComposable
import app.ui.theme.AppColors
import app.ui.theme.AppFonts
import com.pelrofen.zemzeme.R

class TextButtonContent(
    val style: AppColors,
    val branch: Int
) : Function3<Any?, Composer, Int, Unit> {

    override fun invoke(scope: Any?, composer: Composer, n: Int) {
        when (branch) {
            0 -> {
                // Emission is skipped only when the flags report no change and the composer is
                // skipping; otherwise the label is drawn again.
                if ((n and 0x11) != 16 || !composer.skipping) {
                    val text = composeValue(composer) { stringResource(R.string.event_history) }
                    // The theme style is copied, so only colour and font differ from bodyMedium.
                    val bodyMedium = composeValue(composer) { MaterialTheme.typography }.bodyMedium
                    val fontFamily = AppFonts.fontFamily
                    invokeComposable(composer) { Text(text, style = bodyMedium.copy(color = style.accent, fontFamily = fontFamily)) }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                if ((n and 0x11) != 16 || !composer.skipping) {
                    val text = composeValue(composer) { stringResource(R.string.event_history) }
                    // This branch ignores typography and passes colour and font directly to Text.
                    invokeComposable(composer) { Text(text, color = style.accent, fontFamily = AppFonts.fontFamily) }
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
