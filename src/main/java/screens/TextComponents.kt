/*
 * Provides an editable one-line field and a plain label. Each has a compiled overload that takes
 * the Composer and changed flags and forwards through invokeComposable.
 */
package screens

import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import app.ui.compose.invokeComposable

/** Small text pieces of the screens. */
object TextComponents {
    /** A one-line field that starts at [text] and reports each edit to [onChange]. */
    @Composable
    fun EditableLabel(text: String, onChange: (Any?) -> Unit, modifier: Modifier) {
        // The state is remembered with text as its key. A new text from the caller resets the
        // field. Otherwise local edits persist: if the caller keeps passing "a" and the user types
        // "ab", the field still shows "ab".
        var value by remember(text) { mutableStateOf(text) }
        // Local state is updated before onChange, so the field shows each keystroke even if the
        // caller ignores it.
        OutlinedTextField(value, { value = it; onChange(it) }, modifier, singleLine = true)
    }

    /** A plain text label. */
    @Composable
    fun Label(text: String, modifier: Modifier) {
        Text(text, modifier)
    }

    @JvmStatic
    @JvmName("EditableLabelCompiled")
    @Suppress("UNUSED_PARAMETER")
    fun EditableLabel(text: String, onChange: Function1<Any?, Unit>, modifier: Modifier, composer: Composer, changed: Int) =
        invokeComposable(composer) { EditableLabel(text, onChange, modifier) }

    @JvmStatic
    @JvmName("LabelCompiled")
    @Suppress("UNUSED_PARAMETER")
    fun Label(text: String, modifier: Modifier, composer: Composer, changed: Int) =
        invokeComposable(composer) { Label(text, modifier) }
}
