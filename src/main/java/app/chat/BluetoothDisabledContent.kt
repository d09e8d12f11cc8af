/*
 * Compose pieces for the chat screen: a full-width warning row and a plain button. The row shows
 * an icon, a message and a settings button, with all three tinted by the caller's errorColor. The
 * button's taps go straight to the onOpenSettings callback, so this code keeps no state of its
 * own.
 */
package app.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BluetoothDisabled
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pelrofen.zemzeme.R

@Composable
fun BluetoothDisabledContent(
    errorColor: Color,
    message: String,
    onOpenSettings: () -> Unit
) {
    // Items are spaced 8dp apart and centred vertically, so the 16dp icon lines up with the small
    // body text and the button.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The content description is null because the message text next to the icon already states
        // the problem.
        Icon(
            imageVector = Icons.Filled.BluetoothDisabled,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = errorColor
        )
        // weight(1f) gives the message all the width the icon and button leave, so a long message
        // wraps instead of pushing the button off screen.
        Text(
            text = message,
            modifier = Modifier.weight(1f),
            color = errorColor,
            style = MaterialTheme.typography.bodySmall
        )
        // Tighter padding than the default keeps the button about as tall as the one-line message
        // row.
        Button(
            onClick = onOpenSettings,
            contentPadding = PaddingValues(horizontal = 8.dp, vertical = 4.dp)
        ) {
            Text(
                text = stringResource(R.string.open_settings),
                style = MaterialTheme.typography.labelMedium,
                color = errorColor
            )
        }
    }
}

/**
 * A Button with one text label whose colour is set by the caller, and whose taps go to onClick.
 */
@Composable
fun ActionButton(
    onClick: () -> Unit,
    text: String,
    color: Color
) {
    Button(onClick = onClick) {
        Text(
            text = text,
            color = color
        )
    }
}
