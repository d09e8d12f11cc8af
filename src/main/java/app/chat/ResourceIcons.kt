package app.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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

    // Sidebar (CHAT part B): a sidebar section and one channel entry, in compiled form.
    /**
     * A sidebar section: its [title] row in [color] (a tap on it runs [onTitle]) over its [content];
     * [SidebarSectionContent] recomposes it.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun SidebarSection(modifier: Modifier, color: Long, onTitle: Function0<*>, title: Function2<*, *, *>, content: Function2<*, *, *>,
                       composer: Composer, changed: Int) {
        val scope = composer.startRestartGroup(0x5b1d3c)
        invokeComposable(scope) {
            Column(modifier) {
                androidx.compose.runtime.CompositionLocalProvider(
                    androidx.compose.material3.LocalContentColor provides androidx.compose.ui.graphics.Color(color.toULong())
                ) {
                    androidx.compose.foundation.layout.Row(
                        Modifier.clickableWhen(onTitle).padding(horizontal = 16.dp, vertical = 8.dp)
                    ) { (title as (Composer, Int) -> Any?).invoke(androidx.compose.runtime.currentComposer, 0) }
                }
                (content as (Composer, Int) -> Any?).invoke(androidx.compose.runtime.currentComposer, 0)
            }
        }
        scope.endRestartGroup()?.updateScope(SidebarSectionContent(modifier, color, onTitle, title, content, changed) as (Composer, Int) -> Unit)
    }

    private fun Modifier.clickableWhen(onClick: Function0<*>): Modifier = clickable { onClick() }

    /**
     * One entry of a sidebar section: [nickname] (a tap runs [onClick]) and, when [timestamp] is set,
     * the time of its last message. [peerId] is the entry's key. [ChannelListContent] recomposes it.
     */
    @JvmStatic
    fun SidebarEntry(peerId: String, nickname: String, timestamp: Long, onClick: Function0<*>, composer: Composer, changed: Int) {
        val scope = composer.startRestartGroup(0x5b1d3d)
        invokeComposable(scope) {
            androidx.compose.foundation.layout.Row(Modifier.clickableWhen(onClick).padding(horizontal = 16.dp, vertical = 8.dp)) {
                Text(nickname, modifier = Modifier.weight(1f))
                if (timestamp > 0) Text(java.text.SimpleDateFormat("HH:mm", java.util.Locale.ROOT).format(java.util.Date(timestamp)),
                    style = MaterialTheme.typography.bodySmall)
            }
        }
        scope.endRestartGroup()?.updateScope(ChannelListContent(peerId, nickname, timestamp, onClick, changed) as (Composer, Int) -> Unit)
    }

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
}
