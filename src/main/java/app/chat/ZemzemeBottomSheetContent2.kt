/*
 * Lays out a bottom sheet for a contact with the given nickname. It shows a bold title, a subtitle
 * chosen by whether a request is pending, a lazy list whose items come from
 * `RequestActionHandler`, and a full-width cancel button. Each of the constructor's values is
 * passed on to the handler, and `onDismiss` is used by both the handler and the cancel button.
 */
package app.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.model.ContactRequest
import app.ui.theme.AppFonts.fontFamily as AppFontFamily

class ZemzemeBottomSheetContent2(
    val peerId: Long,
    val timeoutMillis: Long,
    val onDismiss: () -> Unit,
    val pendingRequest: ContactRequest?,
    val nickname: String,
    val viewModel: ChatViewModel,
    val scrollState: androidx.compose.ui.platform.ClipboardManager
) {
    @Composable
    operator fun ColumnScope.invoke() {
        
        // The column adds its own 16 dp side padding and spaces each child 12 dp apart.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            
            // The title string takes the nickname as its format argument.
            Text(
                text = stringResource(2131755227, nickname),
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = AppFontFamily
            )

            
            // The subtitle uses one string when `pendingRequest` is non-null and another when it
            // is null, shown at 70% alpha in a smaller size than the title.
            Text(
                text = if (pendingRequest != null) {
                    stringResource(2131755365)
                } else {
                    stringResource(2131755366)
                },
                color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f),
                fontSize = 12.sp,
                fontFamily = AppFontFamily
            )

            // The handler is kept across recompositions and rebuilt only when one of its seven
            // inputs changes. A caller that passes a new `onDismiss` lambda on every recomposition
            // therefore gets a new handler each time. The arguments follow the handler's
            // constructor order, not the key order.
            val requestHandler = remember(pendingRequest, peerId, timeoutMillis, scrollState, onDismiss, viewModel, nickname) {
                RequestActionHandler(peerId, timeoutMillis, onDismiss, pendingRequest, nickname, viewModel, scrollState)
            }
            // The handler instance itself serves as the list's content lambda.
            androidx.compose.foundation.lazy.LazyColumn(modifier = Modifier.fillMaxWidth(), content = requestHandler)

            
            // Cancel calls `onDismiss` directly, without going through the handler.
            Button(
                onClick = onDismiss,
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.colorScheme.secondary.copy(alpha = 0.12f),
                    contentColor = MaterialTheme.colorScheme.onSurface
                )
            ) {
                // The label comes from the platform's own resources, not the app's.
                Text(text = stringResource(android.R.string.cancel))
            }
        }
    }
}
