/*
 * Wraps dialog content in a rounded Material surface inside a platform Dialog window; back press
 * or an outside tap calls onDismissRequest, and closing the dialog is left to the caller.
 */
package app.ui.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

/** The app's plain dialog: a rounded surface around [content]. */
@Composable
fun AppDialog(onDismissRequest: () -> Unit, content: @Composable () -> Unit) {
    Dialog(onDismissRequest = onDismissRequest) {
        Surface(shape = RoundedCornerShape(16.dp), color = MaterialTheme.colorScheme.surface) {
            // The padding sits inside the Surface, so the content stays 20dp clear of the rounded
            // edges.
            Box(Modifier.padding(20.dp)) { content() }
        }
    }
}
