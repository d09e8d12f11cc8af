/*
 * Draws the rows of the info and settings sheets, the relay status dialog and menu option rows in
 * Compose. infoItem and actionItem share ItemRow's layout of an icon, a title and a faded detail
 * line. The overloads that take a Composer run the composable body through invokeComposable.
 * actionItem and OptionRow also open a restart group and register a lambda class that draws the
 * same row again on recomposition. The relay dialog reads the shared relay manager's state and
 * reports user actions through the callbacks it is given.
 */
package app.chat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import app.ui.compose.invokeComposable
import app.ui.theme.AppFonts
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Switch
import androidx.compose.material3.TextButton
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import app.ui.theme.appColors
import androidx.compose.ui.res.stringResource
import com.pelrofen.zemzeme.R

/** The lines of the app's info and settings sheets. */
object AppDialogs {
    /** A line showing [title] and its [value] beside [icon]. */
    @Composable
    fun infoItem(icon: ImageVector, title: String, value: String) {
        ItemRow(icon, title, value, MaterialTheme.colorScheme.onSurface, Modifier)
    }

    /**
     * Overload that takes a Composer and draws infoItem through invokeComposable. Unlike
     * actionItem, it opens no restart group and registers no recompose callback, and it does not
     * use changed.
     */
    @JvmName("infoItemCompiled")
    fun infoItem(icon: ImageVector, title: String, value: String, composer: Composer, changed: Int) =
        invokeComposable(composer) { infoItem(icon, title, value) }

    /** A tappable line; [destructive] shows the title in the error colour. */
    @Composable
    fun actionItem(icon: ImageVector, title: String, description: String, onClick: () -> Any?, destructive: Boolean) {
        val colors = MaterialTheme.colorScheme
        // The clickable sits in the modifier that ItemRow applies first, so the whole padded row
        // takes the tap. destructive only changes the title colour; the description keeps
        // ItemRow's faded onSurface.
        ItemRow(icon, title, description, if (destructive) colors.error else colors.onSurface, Modifier.clickable { onClick() })
    }

    /** [actionItem] in compiled form; [ClickableIconLambda] recomposes it. */
    @JvmName("actionItemCompiled")
    @Suppress("UNCHECKED_CAST")
    fun actionItem(
        icon: ImageVector, title: String, description: String, onClick: Function0<*>, destructive: Boolean,
        composer: Composer, changed: Int
    ) {
        // The restart group lets this call be rerun on its own. endRestartGroup gives null when
        // nothing inside read state that could invalidate it, and then no callback is registered.
        val scope = composer.startRestartGroup(0x4c7a11)
        invokeComposable(scope) { actionItem(icon, title, description, onClick, destructive) }
        // The callback gets the same arguments and changed, so a recomposition draws the same row
        // again. The cast matches the (Composer, Int) -> Unit that updateScope takes.
        scope.endRestartGroup()?.updateScope(
            ClickableIconLambda(icon, title, description, onClick, destructive, changed) as (Composer, Int) -> Unit
        )
    }

    @Composable
    private fun ItemRow(icon: ImageVector, title: String, detail: String, titleColor: androidx.compose.ui.graphics.Color, modifier: Modifier) {
        val colors = MaterialTheme.colorScheme
        Row(
            modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(icon, contentDescription = null, tint = colors.primary, modifier = Modifier.size(24.dp))
            // Weight 1 gives the texts all the width left after the 24 dp icon and the 16 dp gap,
            // so a long title wraps instead of widening the row.
            Column(Modifier.weight(1f)) {
                Text(title, color = titleColor, fontFamily = AppFonts.fontFamily, style = MaterialTheme.typography.bodyMedium)
                Text(detail, color = colors.onSurface.copy(alpha = 0.6f), fontFamily = AppFonts.fontFamily, style = MaterialTheme.typography.bodySmall)
            }
        }
    }

    // Relay status dialog: each relay with its status, and the relays' switch and reset.
    /**
     * The relay status dialog while [show]: each relay of [com.pelrofen.zemzeme.nostr.NostrRelayManager]
     * with connected or not, its last error and its counts; the relays' switch ([enabled], [onToggle])
     * and [onReset].
     */
    @JvmStatic
    @Composable
    fun RelayStatusDialog(
        show: Boolean, onDismiss: () -> Any?, enabled: Boolean, onReset: () -> Any?, title: String,
        onToggle: (Boolean) -> Any?, modifier: Modifier
    ) {
        // Returns before anything is composed while the dialog is hidden, so the relay list is
        // only collected while it shows.
        if (!show) return
        // collectAsState on the shared manager's relays state flow makes every change to the list
        // recompose the dialog.
        val relays = com.pelrofen.zemzeme.nostr.NostrRelayManager.shared.relays.collectAsState().value
        val colors = MaterialTheme.colorScheme
        // The dismiss slot holds reset, which only calls onReset and leaves the dialog open. The
        // close button and a tap outside both call onDismiss.
        AlertDialog(
            onDismissRequest = { onDismiss() },
            modifier = modifier,
            title = { Text(title, fontFamily = AppFonts.fontFamily) },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The whole row is the toggle and the Switch has no handler of its own, so a
                    // tap anywhere on the row calls onToggle with the opposite of enabled.
                    Row(Modifier.toggleable(enabled) { onToggle(it) }, verticalAlignment = Alignment.CenterVertically) {
                        Text(stringResource(R.string.relays_switch), Modifier.weight(1f))
                        Switch(checked = enabled, onCheckedChange = null)
                    }
                    // Each relay's connection and its events sent and received
                    TextButtonContent(appColors(), 0).invoke(null, currentComposer, 0)
                    if (relays.isEmpty()) Text(stringResource(R.string.relays_none), style = MaterialTheme.typography.bodySmall)
                    relays.forEach { relay ->
                        Column {
                            Text(relay.url, style = MaterialTheme.typography.bodyMedium)
                            Text(
                                stringResource(if (relay.isConnected) R.string.relay_connected else R.string.relay_disconnected),
                                color = if (relay.isConnected) colors.primary else colors.error,
                                style = MaterialTheme.typography.bodySmall
                            )
                            relay.lastError?.let { Text(it, color = colors.error, style = MaterialTheme.typography.bodySmall) }
                            // The arguments go in the order sent, received, reconnect attempts,
                            // which must match the placeholders of relay_counts.
                            Text(stringResource(R.string.relay_counts, relay.messagesSent, relay.messagesReceived, relay.reconnectAttempts),
                                color = colors.onSurface.copy(alpha = 0.6f), style = MaterialTheme.typography.bodySmall)
                        }
                    }
                }
            },
            confirmButton = { TextButton(onClick = { onDismiss() }) { Text(stringResource(R.string.dialog_close)) } },
            dismissButton = { TextButton(onClick = { onReset() }) { Text(stringResource(R.string.relays_reset)) } }
        )
    }

    // Option rows: one choice of a menu, in compiled form.
    /**
     * One option: [icon] in [tint], [title] (in the accent colour while [selected]) and [subtitle],
     * then [optionContent]; a tap runs [onSelect] with the option's new selection. [GeohashChannelContent2]
     * recomposes it.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    fun OptionRow(
        icon: ImageVector, title: String, subtitle: String, selected: Boolean, onSelect: Function1<*, *>, enabled: Boolean,
        tint: Any?, optionContent: androidx.compose.runtime.internal.ComposableLambda?,
        composer: Composer, changed: Int, default: Int
    ) {
        val scope = composer.startRestartGroup(0x5b1d3e)
        invokeComposable(scope) {
            // A disabled row ignores taps. onSelect must accept a Boolean and gets the flipped
            // selection, for example false when the row is selected. The clickable comes before
            // the padding, so the padding takes taps too.
            Row(Modifier.fillMaxWidth().clickable(enabled) { (onSelect as (Boolean) -> Any?)(!selected) }.padding(horizontal = 16.dp, vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically) {
                // tint must be a Color or null; null falls back to onSurface.
                Icon(icon, null, tint = tint as androidx.compose.ui.graphics.Color? ?: MaterialTheme.colorScheme.onSurface, modifier = Modifier.size(20.dp))
                Column(Modifier.padding(start = 12.dp).weight(1f)) {
                    Text(title, color = if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface)
                    // A blank subtitle adds no second line, so the title alone is centred against
                    // the icon.
                    if (subtitle.isNotEmpty()) Text(subtitle, style = MaterialTheme.typography.bodySmall)
                }
                (optionContent as ((androidx.compose.foundation.layout.RowScope, Composer, Int) -> Any?)?)?.invoke(this, currentComposer, 0)
            }
        }
        // Registers GeohashChannelContent2 with every argument and both flags so the row can be
        // redrawn on its own. As with actionItem, nothing is registered when endRestartGroup gives
        // null.
        scope.endRestartGroup()?.updateScope(
            GeohashChannelContent2(icon, title, subtitle, selected, onSelect, enabled, tint as androidx.compose.ui.graphics.Color?, optionContent, changed, default) as (Composer, Int) -> Unit
        )
    }
}
