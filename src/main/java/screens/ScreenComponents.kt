/*
 * Holds two small panels, each as a composable plus a compiled overload that takes the Composer
 * and changed flags and forwards through invokeComposable. AuthenticatorPanel shows a heading and
 * a Continue button. DetailPanel shows a DetailItem's title and text with a Close button.
 * confirmButtonContent is a shared RowScope label for confirm buttons.
 */
package screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.chat.Authenticator
import app.ui.compose.invokeComposable

/** Panels shared by the screens. */
object ScreenComponents {
    /** The label of a dialog's confirm button. */
    @JvmField
    val confirmButtonContent: @Composable RowScope.() -> Unit = { Text("OK") }

    /** Asks the user to confirm with [authenticator]; [onDone] goes on. */
    @Composable
    @Suppress("UNUSED_PARAMETER")
    fun AuthenticatorPanel(authenticator: Authenticator, onDone: () -> Unit) {
        // Both panels use 16 dp padding and 8 dp spacing between children.
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text("Confirm it's you", style = MaterialTheme.typography.titleMedium)
            // Continue hands the tap straight to onDone.
            Button(onClick = onDone) { Text("Continue") }
        }
    }

    /** An item's title and text, with a close button ([onClose]). */
    @Composable
    fun DetailPanel(item: DetailItem, onClose: () -> Unit) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(item.title, style = MaterialTheme.typography.titleMedium)
            // The detail text uses the default style, below the titleMedium title.
            Text(item.detail)
            TextButton(onClick = onClose) { Text("Close") }
        }
    }

    /**
     * JvmStatic lets Java callers reach this overload as a static method of ScreenComponents.
     */
    @JvmStatic
    @JvmName("AuthenticatorPanelCompiled")
    @Suppress("UNUSED_PARAMETER")
    fun AuthenticatorPanel(authenticator: Authenticator, onDone: Function0<Unit>, composer: Composer, changed: Int) =
        invokeComposable(composer) { AuthenticatorPanel(authenticator, onDone) }

    /**
     * This overload forwards to DetailPanel the same way.
     */
    @JvmStatic
    @JvmName("DetailPanelCompiled")
    @Suppress("UNUSED_PARAMETER")
    fun DetailPanel(item: DetailItem, onClose: Function0<Unit>, composer: Composer, changed: Int) =
        invokeComposable(composer) { DetailPanel(item, onClose) }
}
