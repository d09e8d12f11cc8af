/*
 * Adds one lazy-list item holding the relays settings: a caption, a rounded card with the relay
 * and location controls, a tip shown only when relays are off, and an info dialog. Almost every
 * parameter is passed straight into `RelaySettingsCard`, and the section itself only owns the flag
 * that opens the dialog. The card and the dialog share that flag, so either one can change whether
 * the dialog is showing.
 */
package app.chat

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.p2p.P2PManager
import app.ui.theme.AppFonts
import com.pelrofen.zemzeme.R
import com.pelrofen.zemzeme.nostr.NostrRelayManager
import kotlinx.coroutines.CoroutineScope

/**
 * As an extension on `LazyListScope`, this must be called inside a lazy list's content builder,
 * not from ordinary composable code.
 */
fun LazyListScope.RelaySettingsSection(
    context: Context,
    colors: ColorScheme,
    isRelayEnabled: Boolean,
    isLocationChannelsSupported: Boolean,
    locationDaemonStatus: MutableState<LocationDaemonStatus>,
    isLocationServicesEnabled: Boolean,
    showLocationChannels: Boolean,
    switchRelaysState: MutableState<Boolean>,
    repository: P2PManager,
    connectivityDetailsScope: CoroutineScope,
    additionalRelays: MutableState<List<String>>,
    p2pSettings: P2PSettings,
    relayManager: NostrRelayManager,
    isConnectingToRelays: Boolean,
    relayErrorState: MutableState<String?>,
    isP2pEnabled: Boolean,
    p2pStatusState: MutableState<String?>,
) {
    item {
        // This string is read through the context rather than `stringResource` and passed to the
        // card as plain text.
        val snackbarMsg = context.getString(R.string.snackbar_relay_modify_paid_later)
        // The state is remembered inside the item, so it lives only as long as this item stays
        // composed. Scrolling the item out of a lazy list can reset it to false.
        val showRelayManager = remember { mutableStateOf(false) }
        Column(modifier = Modifier.padding(horizontal = 20.dp)) {
            Text(
                text = stringResource(R.string.label_relays),
                modifier = Modifier.padding(start = 16.dp, bottom = 8.dp),
                color = colors.onBackground.copy(alpha = 0.5f),
                letterSpacing = 0.5.sp,
                style = MaterialTheme.typography.labelSmall
            )
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(16.dp),
                color = colors.surface
            ) {
                // Arguments are positional and follow the card's own order, which differs from
                // this function's order. Changing either signature requires re-matching every
                // position, because several neighbouring parameters share a type.
                RelaySettingsCard(
                    isLocationChannelsSupported,
                    locationDaemonStatus,
                    context,
                    isLocationServicesEnabled,
                    showLocationChannels,
                    switchRelaysState,
                    snackbarMsg,
                    repository,
                    connectivityDetailsScope,
                    additionalRelays,
                    p2pSettings,
                    colors,
                    relayManager,
                    isRelayEnabled,
                    isConnectingToRelays,
                    relayErrorState,
                    showRelayManager,
                    isP2pEnabled,
                    p2pStatusState
                )
            }
            // The tip depends only on `isRelayEnabled`, not on the P2P or location flags.
            if (!isRelayEnabled) {
                Text(
                    text = stringResource(R.string.connectivity_tip),
                    modifier = Modifier.padding(start = 16.dp, top = 8.dp),
                    color = colors.onBackground.copy(alpha = 0.5f),
                    fontSize = 12.sp,
                    fontFamily = AppFonts.fontFamily
                )
            }
            if (showRelayManager.value) {
                // Both the outside-tap dismissal and the confirm button write to the same state
                // the card received. Closing the dialog from either path updates the card's view
                // too.
                AlertDialog(
                    onDismissRequest = { showRelayManager.value = false },
                    confirmButton = { DismissDialogButton(showRelayManager) },
                    title = RelayInfoDialogTitle
                )
            }
        }
    }
}
