/*
 * Draws the status banner and the failure dialog, both driven by the state flow of NotesState.
 * StatusBanner and StatusPanel each look up the model from the current context, collect its state
 * and choose rows or a dialog by the state's type. Their buttons call the model's start and
 * dismiss, which change the state they collect and so recompose them. ProgressRow, ActionRow and
 * LoadingRow share one padding and draw in the colour they are given. StatusPanel keeps the
 * model's isAllowed result in remembered state and refreshes it on each resume, so the dialog
 * wording follows it.
 */
@file:JvmName("StatusComposablesKt")

package app.ui.status

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SystemUpdate
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

/**
 * Draws an icon and a formatted label. When progress is zero or more it is a known fraction, shown
 * as a percentage and a determinate bar; otherwise the bar runs indeterminately.
 */
@Composable
fun ProgressRow(progress: Float, label: String, color: Color) {
    Column(
        modifier = Modifier.fillMaxWidth(1F).padding(horizontal = 24.dp, vertical = 20.dp),
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                imageVector = Icons.Filled.SystemUpdate,
                contentDescription = null,
                modifier = Modifier.size(26.dp),
                tint = color,
            )
            Spacer(modifier = Modifier.width(12.dp))
            Text(
                text = stringResource(2131755907, label),
                color = color,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleMedium,
            )
            // a negative progress means the total is not known yet
            if (progress >= 0F) {
                // The weighted spacer pushes the percentage to the right edge of the row.
                Spacer(modifier = Modifier.weight(1F))
                // The percentage is truncated, not rounded, and not clamped: 0.999 shows 99% and
                // 1.5 shows 150%.
                Text(
                    text = "${(100 * progress).toInt()}%",
                    color = color.copy(alpha = 0.7F),
                    fontWeight = FontWeight.Medium,
                    style = MaterialTheme.typography.titleMedium,
                )
            }
        }
        Spacer(modifier = Modifier.height(14.dp))
        // Uses the same sign test as the header, so the percentage and the determinate bar always
        // appear together. A progress of exactly 0 counts as known.
        if (progress >= 0F) {
            LinearProgressIndicator(
                progress = { progress },
                modifier = Modifier.fillMaxWidth(1F).height(8.dp),
                color = color,
                trackColor = color.copy(alpha = 0.15F),
                strokeCap = StrokeCap.Round,
            )
        } else {
            LinearProgressIndicator(
                modifier = Modifier.fillMaxWidth(1F).height(8.dp),
                color = color,
                trackColor = color.copy(alpha = 0.15F),
                strokeCap = StrokeCap.Round,
            )
        }
    }
}

/** ProgressRow in its compiled form (ToggleRowContent): the colour comes as its packed value. */
@JvmName("ProgressRow")
@Suppress("UNUSED_PARAMETER")
fun ProgressRow(progress: Float, changed: Int, color: Long, composer: androidx.compose.runtime.Composer, label: String) =
    app.ui.compose.invokeComposable(composer) { ProgressRow(progress, label, Color(color.toULong())) }

/**
 * A prompt row with cancel and OK buttons. OK fills with the given colour and uses the theme's
 * errorContainer colour for its content.
 */
@Composable
fun ActionRow(color: Color, onConfirm: () -> Unit, onDismiss: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(1F).padding(horizontal = 24.dp, vertical = 20.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1 gives the prompt all the leftover width, so both buttons keep their natural
        // size at the right.
        Text(
            text = stringResource(2131755908),
            modifier = Modifier.weight(1F),
            color = color,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.titleMedium,
        )
        Spacer(modifier = Modifier.width(12.dp))
        TextButton(onClick = onDismiss) {
            Text(text = stringResource(android.R.string.cancel))
        }
        Spacer(modifier = Modifier.width(8.dp))
        Button(
            onClick = onConfirm,
            colors = ButtonDefaults.buttonColors(
                containerColor = color,
                contentColor = MaterialTheme.colorScheme.errorContainer,
            ),
        ) {
            Text(text = stringResource(android.R.string.ok))
        }
    }
}

/**
 * A centred spinner and message. It takes no progress value, so it suits work whose extent is not
 * shown.
 */
@Composable
fun LoadingRow(color: Color) {
    Row(
        modifier = Modifier.fillMaxWidth(1F).padding(horizontal = 24.dp, vertical = 20.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        CircularProgressIndicator(
            modifier = Modifier.size(22.dp),
            color = color,
            strokeWidth = 2.5.dp,
        )
        Spacer(modifier = Modifier.width(12.dp))
        Text(
            text = stringResource(2131755909),
            color = color,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.titleMedium,
        )
    }
}

/**
 * Fades in only for the four states tested below; any other state, failures included, fades it
 * out.
 */
@Composable
fun StatusBanner(modifier: Modifier = Modifier) {
    val context = LocalContext.current
    val model = NotesState.getInstance(context)
    val state by model.state.collectAsState()
    val current = state
    val visible = current is Downloading ||
        current is LoadStateEmpty ||
        current is LoadStateCancelled ||
        current is LoadStateLoaded
    AnimatedVisibility(
        visible = visible,
        modifier = modifier,
        enter = fadeIn(),
        exit = fadeOut(),
    ) {
        val color = LocalContentColor.current
        // Downloading and empty states show the spinner. Cancelled and loaded states show the
        // prompt, where OK starts the model and cancel dismisses it.
        when (state) {
            is Downloading, is LoadStateEmpty -> LoadingRow(color)
            else -> ActionRow(
                color = color,
                onConfirm = { model.start() },
                onDismiss = { model.dismiss() },
            )
        }
    }
}

/**
 * A plain dialog with a title, a message and a right-aligned cancel and confirm pair. A back press
 * or an outside tap calls onDismiss, the same as cancel. The dialog stays until the caller stops
 * composing it.
 */
@Composable
fun AlertDialog(title: String, message: String, confirmLabel: String, onConfirm: () -> Unit, onDismiss: () -> Unit) {
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(),
    ) {
        Card {
            Column(modifier = Modifier.padding(24.dp)) {
                Text(
                    text = title,
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.titleMedium,
                )
                Spacer(modifier = Modifier.height(12.dp))
                Text(text = message)
                Spacer(modifier = Modifier.height(20.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(1F),
                    horizontalArrangement = Arrangement.End,
                ) {
                    TextButton(onClick = onDismiss) {
                        Text(text = stringResource(android.R.string.cancel))
                    }
                    Spacer(modifier = Modifier.width(8.dp))
                    Button(onClick = onConfirm) {
                        Text(text = confirmLabel)
                    }
                }
            }
        }
    }
}

/**
 * Draws nothing unless the state carries failure details.
 */
@Composable
fun StatusPanel(modifier: Modifier = Modifier) {
    val context = LocalContext.current
    val model = NotesState.getInstance(context)
    val state by model.state.collectAsState()
    // Remembered, so it is not read on every composition. It is refreshed on resume and again when
    // confirm is pressed.
    val allowed = remember { mutableStateOf(model.isAllowed()) }
    val lifecycleOwner = LocalLifecycleOwner.current
    // refreshed whenever the screen is resumed
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                allowed.value = model.isAllowed()
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // Removes the observer on dispose or when the owner changes, so an old lifecycle stops
        // writing to this state.
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
    val current = state
    // Only failed and error states carry details. Every other state yields null, and no dialog is
    // drawn.
    val details = when (current) {
        is LoadStateFailed -> current.details
        is LoadStateError -> current.details
        else -> null
    }
    if (details != null) {
        val isError = current is LoadStateError
        // Both the title and the message switch on allowed, and the message fills details.name
        // into its format.
        val title = stringResource(if (allowed.value) 2131755918 else 2131755919)
        val message = stringResource(if (allowed.value) 2131755916 else 2131755917, details.name)
        // When allowed is false there is one label whatever the state. When it is true, the error
        // and failure states get different labels; for example allowed with LoadStateFailed picks
        // 2131755912.
        val confirmLabel = stringResource(
            if (!allowed.value) 2131755915 else if (isError) 2131755913 else 2131755912,
        )
        // Dismiss always calls model.dismiss, whatever the state or the allowed value.
        AlertDialog(
            title,
            message,
            confirmLabel,
            onConfirm = {
                allowed.value = model.isAllowed()
                if (allowed.value) {
                    // Confirm checks isAllowed again first. While it stays false nothing is called
                    // and the dialog remains, now with refreshed wording. Once it is true, an
                    // error state restarts the model and a failure state dismisses it.
                    if (isError) model.start() else model.dismiss()
                }
            },
            onDismiss = { model.dismiss() },
        )
    }
}
