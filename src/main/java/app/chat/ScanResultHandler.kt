/*
 * Turns a scanned payload that the user has confirmed into actions that depend on its type. The
 * payload is taken from pendingPayload and cleared first, so it is handled only once. Relay lists
 * are saved to the RelayStore preferences and applied. Friend invites register the peer, save its
 * name and the known-peer list, start a connection and open a chat. Group invites are joined at
 * once, or parked in pendingPrivateGroup when private. Network work runs through the suspend
 * functions passed in and is launched in scope, so the returned handler does not wait for it.
 */
package app.chat

import android.content.Context
import androidx.compose.runtime.MutableState
import com.pelrofen.zemzeme.nostr.NostrRelayManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import app.p2p.P2PManager
import p2p.PeerDirectory
import app.qr.JoinGroupPayload
import app.qr.PayloadType
import app.qr.PeerInfo
import app.qr.ProcessedQrPayload
import app.qr.QrPayloads
import app.qr.RelayList
import app.qr.RelayStore

/**
 * Acts on the confirmed scanned payload: stores and applies relay settings, adds and connects a
 * peer, or joins a group (private groups are handed to [pendingPrivateGroup] first).
 */
internal fun confirmScannedPayload(
    context: Context,
    scope: CoroutineScope,
    viewModel: ChatViewModel,
    pendingPayload: MutableState<ProcessedQrPayload?>,
    relaysAdded: MutableState<Boolean>,
    pendingPrivateGroup: MutableState<JoinGroupPayload?>,
    groupContext: Context,
    joinGroup: suspend (ChatViewModel, JoinGroupPayload, Context) -> Unit,
    connectPeer: suspend (P2PManager, PeerInfo) -> Unit,
    addBootstrapNodes: suspend (P2PManager, RelayList) -> Unit,
): () -> Unit = {
    val payload = pendingPayload.value
    if (payload != null) {
        // Clearing before acting means a second call, such as a double tap, finds null and does
        // nothing.
        pendingPayload.value = null
        val json = payload.json
        when (payload.type) {
            PayloadType.BOOTSTRAP -> {
                val config = QrPayloads.parseRelayList(json)
                if (config != null) {
                    val prefs = RelayStore.getInstance(context).prefs
                    // Each list is stored only when it is non-empty, so a payload that carries
                    // only relays leaves the saved bootstrap nodes untouched.
                    if (config.nodes.isNotEmpty()) {
                        prefs.edit().putString("bootstrap_nodes", JSONArray(config.nodes).toString()).apply()
                        val manager = P2PManager.getInstance(context)
                        scope.launch { addBootstrapNodes(manager, config) }
                    }
                    if (config.relays.isNotEmpty()) {
                        prefs.edit().putString("nostr_relays", JSONArray(config.relays).toString()).apply()
                        // Passing the relays as a set collapses duplicate entries into one
                        // connection request.
                        NostrRelayManager.getInstance(context).ensureConnectionsFor(config.relays.toSet())
                    }
                    // This is set whenever the payload parsed, even if both lists were empty.
                    relaysAdded.value = true
                }
            }
            PayloadType.ADD_FRIEND -> {
                // A missing peer_id becomes blank, and a blank id gives no invite, so the payload
                // is dropped without any effect.
                val peerId = json.optString("peer_id", "")
                val nickname = json.optString("nickname", "")
                val invite = if (peerId.isBlank()) null else PeerInfo(peerId, nickname)
                if (invite != null) {
                    val key = "p2p:" + invite.peerId
                    PeerDirectory.registerPeer(key, invite.peerId)
                    var name = invite.nickname
                    if (!name.isBlank()) {
                        PeerDirectory.setNickname(key, name)
                    }
                    // Without a nickname the peer is labelled by the start of its id.
                    if (name.isBlank()) {
                        // For example, the id "abcdefghij" becomes "p2p:abcdefgh...".
                        name = "p2p:" + invite.peerId.take(8) + "..."
                    }
                    val chatState = viewModel.state
                    chatState.addPeerNickname(key, name)
                    val knownPeers = chatState.knownPeers.value
                    val peerStore = viewModel.peerStore
                    // The key is added only when absent, so scanning the same friend again adds no
                    // duplicate, while the nickname is still saved.
                    if (!knownPeers.contains(key)) {
                        val updated = knownPeers + key
                        chatState.setKnownPeers(updated)
                        peerStore.saveKnownPeers(updated)
                    }
                    peerStore.saveNickname(key, name)
                    val manager = P2PManager.getInstance(context)
                    scope.launch { connectPeer(manager, invite) }
                    // The chat opens without waiting for the connection launched above.
                    viewModel.openPrivateChat(key)
                    viewModel.watchPeer(key)
                }
            }
            PayloadType.JOIN_GROUP -> {
                val groupId = json.optString("group_id", "")
                val groupName = json.optString("group_name", "")
                val invite = if (groupId.isBlank()) {
                    null
                } else {
                    // A missing is_private counts as false, so the group is joined directly.
                    JoinGroupPayload(groupId, groupName, json.optBoolean("is_private", false))
                }
                if (invite != null) {
                    if (invite.isPrivate) {
                        // A private group is not joined here; it waits in pendingPrivateGroup for
                        // the caller's next step.
                        pendingPrivateGroup.value = invite
                    } else {
                        scope.launch { joinGroup(viewModel, invite, groupContext) }
                    }
                }
            }
        }
    }
}

/** Launches [task] in [scope] each time it is invoked. */
internal fun launchInScope(scope: CoroutineScope, task: suspend CoroutineScope.() -> Unit): () -> Unit = {
    scope.launch(block = task)
}
