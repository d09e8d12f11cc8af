/*
 * Builds composable lambdas that callers pass as slot content: a text button that disappears while
 * a flag is set, and a password field with an error line. Both read and write MutableState objects
 * that the caller owns, so the caller keeps the state and the UI recomposes when it changes. In
 * the password field, editing writes the password and clears the error flag, the busy flag turns
 * input off, and the visibility flag switches between masked and clear text.
 */
package app.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp

/** A text button that is shown only while [hidden] is false. */
internal fun hideableButton(
    hidden: MutableState<Boolean>,
    onClick: () -> Unit,
    content: @Composable RowScope.() -> Unit,
): @Composable () -> Unit = {
    if (!hidden.value) {
        // The click handler and content are passed through unchanged; while hidden is true nothing
        // is emitted, so the button takes no space.
        TextButton(onClick = onClick, content = content)
    }
}

/**
 * Password field with an error line below it. The field is disabled while [busy] is set and shows
 * the text in clear while [passwordVisible] is set; typing clears [showError].
 */
internal fun passwordInput(
    password: MutableState<String>,
    passwordVisible: MutableState<Boolean>,
    busy: MutableState<Boolean>,
    showError: MutableState<Boolean>,
    label: @Composable () -> Unit,
    leadingIcon: @Composable () -> Unit,
    trailingIcon: @Composable () -> Unit,
): @Composable () -> Unit = {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        OutlinedTextField(
            value = password.value,
            onValueChange = remember {
                { value: String ->
                    password.value = value
                    // Every edit clears the error, so the message goes away as soon as the user
                    // changes the input and comes back only when the caller sets showError again.
                    showError.value = false
                }
            },
            modifier = Modifier.fillMaxWidth(),
            enabled = !busy.value,
            label = label,
            leadingIcon = leadingIcon,
            trailingIcon = trailingIcon,
            visualTransformation = if (passwordVisible.value) VisualTransformation.None else PasswordVisualTransformation(),
            singleLine = true,
        )
        // The message comes from a string resource in the theme's error colour and sits 8 dp below
        // the field.
        if (showError.value) {
            Text(
                text = stringResource(2131755498),
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}
