package app.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.resources.ResourceEntry
import app.ui.compose.invokeComposable
import com.pelrofen.zemzeme.MainActivity
import com.pelrofen.zemzeme.R

/** Shared composable pieces: fixed labels, the app-lock overlay and resource rows. */
object ResourceIcons {
    /** The label of the nickname field. */
    @JvmField
    val textFieldLabel: @Composable () -> Unit = { Text(stringResource(R.string.nickname_field_label)) }

    /** The label of the button that turns Bluetooth on. */
    @JvmField
    val buttonContent: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.bluetooth_prompt_button)) }

    /** The P2P status dot's content: the dot is its coloured surface alone. */
    @JvmField
    val connectionDot: @Composable () -> Unit = {}

    /** The label of the mesh password dialog's save button (DialogContent). */
    @JvmField
    val DialogColors: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.button_save)) }

    /** The label of a menu item that copies text. */
    @JvmField
    val MENU_ITEM_CONTENT: @Composable () -> Unit = { Text(stringResource(R.string.menu_copy)) }

    // Location channels sheet (LOCATION): the label of the button that opens the location settings.
    @JvmField
    val deniedButtonContent: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.location_open_settings)) }

    /** The app-lock overlay: it covers the whole screen until [onDismiss] unlocks the app. */
    @Composable
    fun showOverlay(activity: MainActivity, onDismiss: () -> Unit) {
        AppLockScreen(onDismiss)
    }

    /** One resource row: its label. */
    @Composable
    fun iconItem(entry: ResourceEntry) {
        Text(entry.label, modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp))
    }

    /** showOverlay in its compiled form. */
    @JvmStatic
    @JvmName("showOverlayCompiled")
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    fun showOverlay(activity: MainActivity, onDismiss: Function0<*>, composer: Composer, changed: Int) =
        invokeComposable(composer) { showOverlay(activity, onDismiss as () -> Unit) }

    /** iconItem in its compiled form. */
    @JvmStatic
    @JvmName("iconItemCompiled")
    @Suppress("UNUSED_PARAMETER")
    fun iconItem(entry: ResourceEntry, composer: Composer, changed: Int) =
        invokeComposable(composer) { iconItem(entry) }

    // ActionRunner's kind 0 (NOSTR): a tappable line of text, in compiled form.
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun ActionRow(text: String, onClick: Function0<*>, composer: Composer, changed: Int) =
        invokeComposable(composer) { androidx.compose.material3.TextButton(onClick = { onClick() }) { Text(text) } }
}
