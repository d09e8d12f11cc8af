/*
 * Draws a card body with the given colour scheme; only kind 2 produces content, a padded column
 * with a title and the current value of state.
 */
package onboarding

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.compose.invokeComposable

/** The body of a settings card; [kind] 2 is the Tor status card, showing the status [state] holds. */
class SettingsCardContent(
    private val colors: ColorScheme,
    private val state: MutableState<*>,
    private val kind: Int
) : (Composer, Int) -> Unit {
    /**
     * state is read during composition, so a new value redraws the card.
     */
    override fun invoke(composer: Composer, changed: Int) = invokeComposable(composer) {
        // Any other kind composes nothing.
        if (kind == 2) {
            Column(Modifier.padding(16.dp)) {
                Text("Tor", style = MaterialTheme.typography.titleMedium, color = colors.onSurface)
                // A null value shows an empty line; any other value is shown through toString.
                Text(state.value?.toString() ?: "", style = MaterialTheme.typography.bodySmall, color = colors.onSurfaceVariant)
            }
        }
    }
}
