/*
 * Builds a full-width notice row: a clock icon, a text from a string resource, and a button whose
 * click runs a ContextAction. The icon, the text and the button's container all use the given
 * color.
 */
package app.chat

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccessTime
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pelrofen.zemzeme.nostr.ContextAction

/**
 * Returns a lambda, so the color and context are captured now and used when the row is composed.
 */
fun timeNoticeRow(
    color: Color,
    context: Context,
): @Composable () -> Unit = {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = Icons.Filled.AccessTime,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = color,
        )
        // A weight of 1f lets the text take all the width left over from the icon and the button.
        // This pushes the button to the row's end, and long text wraps instead of shrinking the
        // button.
        Text(
            text = stringResource(2131755372),
            modifier = Modifier.weight(1f),
            color = color,
            style = MaterialTheme.typography.bodySmall,
        )
        // The action is remembered per context, so each recomposition reuses the same
        // ContextAction rather than building a new one. It is passed as onClick, so it must be
        // callable with no arguments.
        val onClick = remember(context) { ContextAction(context, 8) }
        // The 12 dp horizontal and 4 dp vertical padding keeps the button short enough to sit
        // beside the one-line notice.
        Button(
            onClick = onClick,
            colors = ButtonDefaults.buttonColors(containerColor = color),
            contentPadding = PaddingValues(12.dp, 4.dp, 12.dp, 4.dp),
            content = noticeButtonContent,
        )
    }
}
