/*
 * Maps one flat argument list onto material3 OutlinedTextField, taking for each parameter either
 * the passed value or the library default as the default bitmask selects. The call runs inside
 * invokeComposable with the caller's Composer. Slots such as label and the icons arrive untyped
 * and are cast to composable lambdas only when present. readOnly, prefix, suffix and
 * interactionSource get no arguments here, so they always take OutlinedTextField's own defaults.
 */
package H0

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.VisualTransformation
import app.ui.compose.invokeComposable
import app.ui.compose.isDefault

/**
 * material3 OutlinedTextField(value: String, ...) in the compiled form the glue calls: value,
 * onValueChange, modifier, enabled, textStyle, label, placeholder, leadingIcon, trailingIcon,
 * supportingText, isError, visualTransformation, keyboardOptions, keyboardActions, singleLine,
 * maxLines, minLines, shape, colors. The bits of [default] follow the real parameter order
 * (value 0, onValueChange 1, modifier 2, enabled 3, readOnly 4, textStyle 5, label 6,
 * placeholder 7, leadingIcon 8, trailingIcon 9, prefix 10, suffix 11, supportingText 12,
 * isError 13, visualTransformation 14, keyboardOptions 15, keyboardActions 16, singleLine 17,
 * maxLines 18, minLines 19, interactionSource 20, shape 21, colors 22).
 */
object A2_2 {
    /**
     * changed and changed1 are accepted but never read, and value and onValueChange are always
     * used as passed, whatever bits 0 and 1 of default hold.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    fun a(
        value: String, onValueChange: (String) -> Unit, modifier: Modifier?, enabled: Boolean,
        textStyle: TextStyle?, label: Any?, placeholder: Any?, leadingIcon: Any?, trailingIcon: Any?,
        supportingText: Any?, isError: Boolean, visualTransformation: VisualTransformation?,
        keyboardOptions: KeyboardOptions?, keyboardActions: KeyboardActions?, singleLine: Boolean,
        maxLines: Int, minLines: Int, shape: Shape?, colors: TextFieldColors?,
        composer: Composer, changed: Int, changed1: Int, default: Int
    ) = invokeComposable(composer) {
        // A slot becomes null, so the field draws nothing there, when its bit is set or no lambda
        // was passed; any other value is cast to a composable lambda.
        fun slot(index: Int, lambda: Any?) =
            if (default.isDefault(index) || lambda == null) null else lambda as @Composable () -> Unit
        // singleLine is settled first because the maxLines default depends on it: with bit 18 set,
        // a single-line field gets maxLines 1 and any other field gets Int.MAX_VALUE, e.g. bits 17
        // and 18 both set give false and Int.MAX_VALUE.
        val single = if (default.isDefault(17)) false else singleLine
        // Nullable objects fall back to the same default whether their bit is set or null was
        // passed, e.g. a null modifier with bit 2 clear still gives Modifier. Booleans and Ints
        // are used as given unless their bit is set. colors falls back to
        // OutlinedTextFieldDefaults.colors(), read inside this composition.
        OutlinedTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = if (default.isDefault(2)) Modifier else modifier ?: Modifier,
            enabled = if (default.isDefault(3)) true else enabled,
            textStyle = if (default.isDefault(5)) LocalTextStyle.current else textStyle ?: LocalTextStyle.current,
            label = slot(6, label),
            placeholder = slot(7, placeholder),
            leadingIcon = slot(8, leadingIcon),
            trailingIcon = slot(9, trailingIcon),
            supportingText = slot(12, supportingText),
            isError = if (default.isDefault(13)) false else isError,
            visualTransformation = if (default.isDefault(14)) VisualTransformation.None
                else visualTransformation ?: VisualTransformation.None,
            keyboardOptions = if (default.isDefault(15)) KeyboardOptions.Default else keyboardOptions ?: KeyboardOptions.Default,
            keyboardActions = if (default.isDefault(16)) KeyboardActions.Default else keyboardActions ?: KeyboardActions.Default,
            singleLine = single,
            maxLines = if (default.isDefault(18)) (if (single) 1 else Int.MAX_VALUE) else maxLines,
            minLines = if (default.isDefault(19)) 1 else minLines,
            shape = if (default.isDefault(21)) OutlinedTextFieldDefaults.shape else shape ?: OutlinedTextFieldDefaults.shape,
            colors = if (default.isDefault(22)) OutlinedTextFieldDefaults.colors() else colors ?: OutlinedTextFieldDefaults.colors()
        )
    }
}
