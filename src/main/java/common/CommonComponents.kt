/*
 * Shares one section-title composable across screens, with a second entry point for code that
 * holds only a bare composer.
 */
package common

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.ui.compose.invokeComposable

/** Pieces the screens share. */
object CommonComponents {
    /** A section's title. */
    @Composable
    fun SectionTitle(text: String) {
        Text(text, style = MaterialTheme.typography.titleSmall)
    }

    /**
     * Runs the same title through invokeComposable with the given composer; the changed mask is
     * ignored.
     */
    @JvmStatic
    @JvmName("SectionTitleCompiled")
    @Suppress("UNUSED_PARAMETER")
    fun SectionTitle(text: String, composer: Composer, changed: Int) = invokeComposable(composer) { SectionTitle(text) }
}
