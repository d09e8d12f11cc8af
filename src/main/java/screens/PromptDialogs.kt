/*
 * Collects one line of text in an alert dialog. The compiled overload takes the Composer and
 * changed flags, casts onConfirm, and forwards to the composable form through invokeComposable.
 */
package screens

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import app.ui.compose.invokeComposable

/** Dialogs that ask the user for a line of text. */
object PromptDialogs {
    /** Asks for text under [title]; OK hands the trimmed text to [onConfirm], Cancel or outside taps call [onDismiss]. */
    @Composable
    fun promptDialog(title: String, onDismiss: () -> Any?, onConfirm: (String) -> Any?) {
        // Remembered state starts empty and keeps the typed text across recompositions while the
        // dialog stays composed.
        var text by remember { mutableStateOf("") }
        // OK is disabled while the text is blank, so onConfirm only receives text with at least
        // one non-space character, and it arrives trimmed: typing "  hi " yields "hi".
        AlertDialog(
            onDismissRequest = { onDismiss() },
            title = { Text(title) },
            text = { OutlinedTextField(value = text, onValueChange = { text = it }, singleLine = true) },
            confirmButton = {
                TextButton(onClick = { onConfirm(text.trim()) }, enabled = text.isNotBlank()) { Text("OK") }
            },
            dismissButton = { TextButton(onClick = { onDismiss() }) { Text("Cancel") } }
        )
    }

    /**
     * The cast is unchecked, so onConfirm must accept a String.
     */
    @JvmName("promptDialogCompiled")
    @Suppress("UNCHECKED_CAST")
    fun promptDialog(title: String, onDismiss: Function0<*>, onConfirm: Function1<*, *>, composer: Composer, changed: Int) =
        invokeComposable(composer) { promptDialog(title, onDismiss, onConfirm as (String) -> Any?) }
}
