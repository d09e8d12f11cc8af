package app.chat

import androidx.compose.material3.LocalTypography
import androidx.compose.material3.Text
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import app.theme.AppColors
import app.theme.AppFont
import com.pelrofen.zemzeme.R

/**
 * Event history label. Branch 0 copies bodyMedium with accent colour and font; other values pass
 * the colour and font straight to Text.
 */
class TextButtonContent(
    val style: AppColors,
    val branch: Int
) : Function3<Any?, Composer, Int, Unit> {

    override fun invoke(scope: Any?, composer: Composer, n: Int) {
        when (branch) {
            0 -> {
                // Runs unless there are no changes (0x11 masked equals 16) and bit 1 is clear.
                if (composer.shouldExecute(n and 1, (n and 0x11) != 16)) {
                    val text = stringResource(R.string.event_history, composer)
                    val bodyMedium = (composer.consume(LocalTypography) as Typography).bodyMedium
                    val fontFamily = AppFont.family
                    Text(text, null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0,
                        bodyMedium.copy(color = style.accent, fontFamily = fontFamily), composer, 0, 0, 65534)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                if (composer.shouldExecute(n and 1, (n and 0x11) != 16)) {
                    // No style is given here, so Text falls back to its default style for
                    // everything except colour and font.
                    Text(stringResource(R.string.event_history, composer), null, style.accent, 0L, null, null, AppFont.family, 0L, null, 0L, 0, false,
                        0, 0, null, composer, 1572864, 0, 131002)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
