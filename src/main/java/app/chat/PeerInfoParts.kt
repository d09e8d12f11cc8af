/*
 * Building blocks for the peer info sheet. PeerInfoHelper gives the sheet read access to the view
 * model's state, its fingerprint manager and the mesh. The composables draw the header, the name
 * row with its ConnectivityBadge, labelled value rows and the action buttons. They keep no state
 * of their own; every action goes out through the callbacks they are given. Five icon getters,
 * named for verification and connection states, are there to fill a badge.
 */
package app.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Error
import androidx.compose.material.icons.filled.LinkOff
import androidx.compose.material.icons.filled.Sync
import androidx.compose.material.icons.filled.VerifiedUser
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.ble.advertise.GattRepositoryHolder
import com.pelrofen.zemzeme.R

/** What the peer info sheet reads about a peer: nicknames, the mesh, and fingerprints. */
class PeerInfoHelper(private val viewModel: ChatViewModel) {
    /**
     * Getters, so each read goes to the view model's current state and fingerprint manager rather
     * than a copy taken at construction.
     */
    val peerState: ChatViewState get() = viewModel.state
    val fingerprintManager: FingerprintManager get() = viewModel.fingerprintManager
    fun meshService(): GattRepositoryHolder = viewModel.meshService
    /**
     * Null when the registry holds no fingerprint for this peer.
     */
    fun getFingerprintForPeer(peer: String): String? = fingerprintManager.fingerprintRegistry().getFingerprintForPeer(peer)
}

/** How the peer is reached: a word, its icon and colour. */
data class ConnectivityBadge(val text: String, val icon: ImageVector, val color: Color)

/**
 * Getters over the Material icon set, one per named state.
 */
val VerifiedIcon: ImageVector get() = Icons.Filled.VerifiedUser
val HandshakingIcon: ImageVector get() = Icons.Filled.Sync
val FailedIcon: ImageVector get() = Icons.Filled.Error
val ConnectedIcon: ImageVector get() = Icons.Filled.CheckCircle
val NotConnectedIcon: ImageVector get() = Icons.Filled.LinkOff

/** The sheet's title and its close button. */
@Composable
fun PeerInfoHeader(color: Color, onDismiss: () -> Unit) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(stringResource(R.string.peer_info_title), style = MaterialTheme.typography.titleMedium, color = color)
        // The weighted spacer takes the free width, pushing the close button to the end of the
        // row.
        Spacer(Modifier.weight(1f))
        IconButton(onClick = onDismiss) { Icon(Icons.Filled.Close, contentDescription = stringResource(R.string.close)) }
    }
}

/** The peer's name with how it is connected. */
@Composable
fun PeerNameRow(name: String, color: Color, nameColor: Color, badge: ConnectivityBadge) {
    Column {
        Text(name, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold, color = nameColor)
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(4.dp)) {
            // No content description, because the badge text beside the icon carries the meaning.
            Icon(badge.icon, contentDescription = null, tint = badge.color, modifier = Modifier.size(14.dp))
            Text(badge.text, color = badge.color, style = MaterialTheme.typography.bodySmall)
        }
    }
}

/** One labelled value; an unknown value shows as "unknown". */
@Composable
fun peerInfoRow(label: String, value: String?, valueColor: Color, labelColor: Color) {
    Column {
        // The label is dimmed to 70% alpha so the value below stands out.
        Text(label, color = labelColor.copy(alpha = 0.7f), style = MaterialTheme.typography.labelSmall)
        // A null value shows the localized unknown string instead of an empty line.
        Text(value ?: stringResource(R.string.unknown), color = valueColor, style = MaterialTheme.typography.bodySmall)
    }
}

/**
 * Favorite, and block or unblock the peer by [name] ([name] is what /block takes). A peer whose
 * key exchange failed can't be favorited.
 */
@Composable
fun peerInfoActions(
    isVerified: Boolean,
    fingerprint: String?,
    name: String,
    color: Color,
    keyExchangeInvalid: Boolean,
    onFavorite: () -> Unit,
    onBlock: (String) -> Unit,
    onUnblock: (String) -> Unit,
) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // Only favoriting depends on the key exchange. Block and unblock are always shown, and
        // both get the same name.
        if (!keyExchangeInvalid) OutlinedButton(onClick = onFavorite) { Text(stringResource(R.string.favorite)) }
        OutlinedButton(onClick = { onBlock(name) }) { Text(stringResource(R.string.block), color = Color(0xFFFF3B30)) }
        OutlinedButton(onClick = { onUnblock(name) }) { Text(stringResource(R.string.unblock)) }
    }
}
