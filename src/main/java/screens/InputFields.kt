package screens

import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.ui.compose.invokeComposable

/** Text fields shared by the screens. */
object InputFields {
    /** A one-line text field showing [value]; each edit goes to [onValueChange]. */
    @Composable
    fun textInput(value: String, onValueChange: (String) -> Any?, modifier: Modifier) {
        OutlinedTextField(value = value, onValueChange = { onValueChange(it) }, modifier = modifier, singleLine = true)
    }

    @JvmName("textInputCompiled")
    @Suppress("UNCHECKED_CAST")
    fun textInput(value: String, onValueChange: Function1<*, *>, modifier: Modifier, composer: Composer, changed: Int) =
        invokeComposable(composer) { textInput(value, onValueChange as (String) -> Any?, modifier) }
}
