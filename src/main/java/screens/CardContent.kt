/*
 * Draws a dialog's inner content in compiled composable form: invoke receives the Composer and
 * hands the body to invokeComposable, which lays out a padded column holding one close button.
 */
package screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.compose.invokeComposable
import com.pelrofen.zemzeme.R

/** The scaled dialog's surface content (UpdateContent kind 3): shown with its transitions, closed by its button. */
class CardContent(val palette: ColorScheme, val onDismiss: Function0<*>, val enter: EnterTransition, val exit: ExitTransition, val kind: Int) :
    Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) = invokeComposable(composer) {
        // The visibility flag is the literal true, so enter and exit are the transitions the
        // caller supplies, and this content never hides itself.
        AnimatedVisibility(true, enter = enter, exit = exit) {
            // The column has 24 dp of padding on every side.
            Column(Modifier.padding(24.dp)) {
                // The label comes from the dialog_close string resource in the palette's primary
                // colour, and a tap runs onDismiss.
                TextButton({ onDismiss.invoke() }) { Text(stringResource(R.string.dialog_close), color = palette.primary) }
            }
        }
    }
}
