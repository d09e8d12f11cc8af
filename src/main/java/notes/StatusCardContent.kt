/*
 * Draws a padded, vertically centred row whose content depends on the load state held in state. An
 * error shows its message with a Retry button that restarts the model; any other value shows a
 * close button that dismisses it.
 */
package notes

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.compose.invokeComposable
import app.ui.status.LoadStateError
import app.ui.status.NotesState
import com.pelrofen.zemzeme.R

/** The update status card's content (ComposeLambdaWrapper's last case): a failure's message and Retry, else its Done button. */
class StatusCardContent(val contentColor: Color, val model: NotesState, val state: MutableState<Any?>) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) = invokeComposable(composer) {
        // Reading the state inside the composition makes the card recompose when the value
        // changes.
        val current = state.value
        Row(Modifier.padding(horizontal = 16.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            if (current is LoadStateError) {
                // The weight gives the message the leftover width, so the button keeps its size at
                // the end of the row.
                Text(current.message, Modifier.weight(1f), color = contentColor)
                TextButton({ model.start() }) { Text(stringResource(R.string.update_error_retry), color = contentColor) }
            } else {
                TextButton({ model.dismiss() }) { Text(stringResource(R.string.dialog_close), color = contentColor) }
            }
        }
    }
}
