/*
 * Renders the details sheet for one peer id: a header, a name row with a connectivity badge, node
 * id and fingerprint rows, and action buttons. A display name is resolved from several sources in
 * turn. Verification is derived from the fingerprint and the trusted set, and it takes priority
 * over the raw connection state when choosing text, icon and colour. A null peer shows only a "no
 * known peer" message under the header. Favourite, block and unblock are forwarded to the chat
 * view model.
 */
package app.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pelrofen.zemzeme.favorites.FavoritesPersistenceService
import java.util.regex.Pattern
import app.ui.theme.AppFonts
import com.pelrofen.zemzeme.R

@Composable
fun PeerInfoSheet(
    peer: String?,
    nicknameValidator: Regex,
    trustedPeerFingerprints: State<Set<String>>,
    peerConnectionStates: State<Map<String, String>>,
    sessionColor: Color,
    secondaryColor: Color,
    viewModel: ChatViewModel,
    onDismiss: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // The header sits outside the null check, so the sheet can be dismissed even when no peer
        // is known.
        PeerInfoHeader(secondaryColor, onDismiss)
        if (peer == null) {
            Text(
                text = stringResource(R.string.no_known_peer_for_fingerprint),
                color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f),
                style = MaterialTheme.typography.bodyMedium.copy(fontFamily = AppFonts.fontFamily)
            )
        } else {
            val peerHelper = viewModel.peerInfoHelper
            // Nickname lookup: live nicknames, mesh peer info, cached fingerprint nickname, favorites, then a short id
            val displayName: String =
                peerHelper.peerState.peerNicknames.value[peer]
                    ?: try {
                        // Any exception from the mesh lookup becomes null, so the chain moves on
                        // to the next source instead of failing the sheet. Unlike the fingerprint
                        // nickname, a live or mesh nickname is not filtered for blank values.
                        peerHelper.meshService().getPeerInfo(peer)?.nickname
                    } catch (e: Exception) {
                        null
                    }
                    ?: peerHelper.getFingerprintForPeer(peer)
                        ?.let { peerHelper.fingerprintManager.getCachedFingerprintNickname(it) }
                        ?.takeIf { !it.isBlank() }
                    ?: run {
                        // The same hex pattern is checked against two id lengths. A 64-character
                        // id is tried as a 32-byte key first. If that yields no usable favourite
                        // nickname, the 16-character check fails, and the first 8 characters are
                        // used.
                        val hexPattern = Pattern.compile("^[0-9a-fA-F]+$")
                        if (peer.length == 64 && hexPattern.matcher(peer).matches()) {
                            val noiseKey =
                                try {
                                    // Each pair of hex digits becomes one byte, so "0aff…" starts
                                    // with bytes 0x0a and 0xff. Any parse failure leaves the key
                                    // null and skips the favourites lookup.
                                    peer.chunked(2).map { it.toInt(16).toByte() }.toByteArray()
                                } catch (e: Exception) {
                                    null
                                }
                            val favoriteStatus =
                                noiseKey?.let { FavoritesPersistenceService.shared.getFavoriteStatus(it) }
                            favoriteStatus?.peerNickname?.takeIf { !it.isBlank() }?.let { return@run it }
                        }
                        // A 16-character hex id is looked up in favourites by its string form
                        // rather than as bytes. Every other id, for example a 20-character one,
                        // falls back to its first 8 characters.
                        if (peer.length == 16 && hexPattern.matcher(peer).matches()) {
                            val relationship =
                                try {
                                    FavoritesPersistenceService.shared.getFavoriteStatus(peer)
                                } catch (e: Exception) {
                                    null
                                }
                            relationship?.peerNickname?.takeIf { !it.isBlank() } ?: peer.take(8)
                        } else {
                            peer.take(8)
                        }
                    }
            // The fingerprint is fetched again here, whichever branch produced the name. It drives
            // the verification check, the fingerprint row and the key-exchange flag.
            val peerFingerprint = peerHelper.getFingerprintForPeer(peer)
            val isVerified =
                peerFingerprint != null && trustedPeerFingerprints.value.contains(peerFingerprint)
            // Only the exact strings "established", "handshaking" and "failed" are recognised. A
            // missing entry or any other value falls to the not-connected text, icon and colour.
            val connectionState = peerConnectionStates.value[peer]
            val connectivityText =
                when {
                    // Verification is tested first in all three `when` blocks. A verified peer
                    // whose state is "failed" still shows the verified text, icon and colour. The
                    // state checks exclude one another, so their order matters only against the
                    // verified check.
                    isVerified -> stringResource(R.string.connectivity_verified)
                    connectionState == "established" -> stringResource(R.string.connectivity_connected)
                    connectionState == "handshaking" -> stringResource(R.string.connectivity_handshaking)
                    connectionState == "failed" -> stringResource(R.string.connectivity_failed)
                    else -> stringResource(R.string.connectivity_not_connected)
                }
            val connectivityIcon =
                when {
                    isVerified -> VerifiedIcon
                    connectionState == "handshaking" -> HandshakingIcon
                    connectionState == "failed" -> FailedIcon
                    connectionState == "established" -> ConnectedIcon
                    else -> NotConnectedIcon
                }
            val connectivityColor =
                when {
                    // Verified and established peers share this same colour, so only the text and
                    // icon tell them apart.
                    isVerified -> Color(0xFF00F5FF)
                    connectionState == "failed" -> Color(0xFFFF3B30)
                    connectionState == "handshaking" -> Color(0xFFFF9500)
                    connectionState == "established" -> Color(0xFF00F5FF)
                    else -> secondaryColor.copy(alpha = 0.6f)
                }

            PeerNameRow(
                displayName,
                secondaryColor,
                sessionColor,
                ConnectivityBadge(connectivityText, connectivityIcon, connectivityColor)
            )
            peerInfoRow(
                stringResource(R.string.peer_info_node_id),
                peer,
                sessionColor,
                secondaryColor
            )
            peerInfoRow(
                stringResource(R.string.peer_info_full_fingerprint),
                peerFingerprint,
                sessionColor,
                secondaryColor
            )
            // The flag can be true only when no fingerprint is known and the whole peer id matches
            // the supplied validator. With a fingerprint it is always false.
            val isKeyExchangeInvalid =
                if (peerFingerprint == null) {
                    nicknameValidator.matches(peer)
                } else {
                    false
                }
            // Favourite is bound to this sheet's peer id. Block and unblock take whatever value
            // `peerInfoActions` hands back.
            peerInfoActions(
                isVerified,
                peerFingerprint,
                displayName,
                secondaryColor,
                isKeyExchangeInvalid,
                { viewModel.onFavorite(peer) },
                { viewModel.onBlock(it) },
                { viewModel.onUnblock(it) }
            )
        }
    }
}
