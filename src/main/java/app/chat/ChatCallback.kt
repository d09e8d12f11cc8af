/*
 * Turns one callback type into many behaviours on a ChatViewModel, chosen by kind: removing a
 * message, selecting or refreshing a peer, looking up a peer's key bytes or trust flag, marking a
 * fingerprint verified or unverified, or taking in an incoming P2P message. The argument is cast
 * to the type each kind expects, so a mismatched argument throws ClassCastException. Incoming
 * direct messages go through handleP2pIncoming, which stores file payloads, turns favorite notices
 * into system messages, and otherwise stores the text as a private chat message.
 */
package app.chat

import app.callbacks.AppLog
import app.mesh.FilePayloadDecoder
import app.mesh.MediaFiles
import app.model.ChatMessage
import app.model.DeliveryStatus
import app.p2p.MessageType2
import app.p2p.P2pIncomingMessage
import app.p2p.PeerFavorites
import p2p.PeerDirectory
import android.app.Application
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * The kind values 0 through 12 each have a branch, and any other value falls to the else branch,
 * which clears a fingerprint's verification.
 */
class ChatCallback(
    val viewModel: ChatViewModel,
    val kind: Int
) : Function1<Any?, Any?> {

    /**
     * Action kinds return Unit, while lookup kinds return the peer record's keyBytes (null when
     * the peer has no record) or a Boolean trust flag.
     */
    override fun invoke(p0: Any?): Any? {
        when (kind) {
            0 -> {
                val message = p0 as ChatMessage
                viewModel.removeMessage(message.id)
                return Unit
            }
            1 -> {
                val peerId = p0 as String
                viewModel.selectPeer(peerId)
                return Unit
            }
            2 -> {
                val peerId = p0 as String
                val record = viewModel.peerKeys[peerId]
                return record?.keyBytes
            }
            3 -> {
                val peerId = p0 as String
                viewModel.refreshPeer(peerId)
                return Unit
            }
            4 -> {
                val incoming = p0 as P2pIncomingMessage
                return handleP2pIncoming(incoming)
            }
            5 -> {
                val peerId = p0 as String
                return viewModel.peerKeys[peerId]?.keyBytes
            }
            6 -> {
                val peerId = p0 as String
                val record = viewModel.peerKeys[peerId]
                // Comparing with true makes a missing record count as untrusted instead of
                // returning null.
                return record?.trusted == true
            }
            7 -> {
                val peerId = p0 as String
                return viewModel.peerKeys[peerId]?.keyBytes
            }
            8 -> {
                val peerId = p0 as String
                val record = viewModel.peerKeys[peerId]
                return record?.trusted == true
            }
            9 -> {
                val peerId = p0 as String
                val record = viewModel.peerKeys[peerId]
                return record?.trusted == true
            }
            10 -> {
                val peerId = p0 as String
                viewModel.selectPeer(peerId)
                return Unit
            }
            11 -> {
                val message = p0 as ChatMessage
                viewModel.removeMessage(message.id)
                return Unit
            }
            12 -> {
                val fingerprint = p0 as String
                val verification = viewModel.fingerprintManager
                // Blank fingerprints are ignored, so neither the identity state nor the observed
                // set changes for them.
                if (!fingerprint.isBlank()) {
                    verification.identityStateManager.setVerifiedFingerprint(fingerprint, true)
                    val verified = verification.verifiedFingerprints
                    // A fresh set is built and assigned rather than the current one being changed;
                    // adding a fingerprint already present leaves the contents unchanged but still
                    // assigns a new set.
                    val updated = verified.value.toMutableSet()
                    updated.add(fingerprint)
                    verified.value = updated
                }
                return Unit
            }
            else -> {
                // Mirrors kind 12 but sets the fingerprint unverified and removes it; removing one
                // that is absent leaves the set's contents as they were.
                val fingerprint = p0 as String
                val verification = viewModel.fingerprintManager
                if (!fingerprint.isBlank()) {
                    verification.identityStateManager.setVerifiedFingerprint(fingerprint, false)
                    val verified = verification.verifiedFingerprints
                    val updated = verified.value.toMutableSet()
                    updated.remove(fingerprint)
                    verified.value = updated
                }
                return Unit
            }
        }
    }

    /**
     * Every type other than DIRECT_MESSAGE is dropped without logging; the rest are handled as a
     * file, a favorite notice or a plain text message, in that order of checks.
     */
    private fun handleP2pIncoming(incoming: P2pIncomingMessage) {
        if (incoming.type != MessageType2.DIRECT_MESSAGE) return

        val rawPeerPeerId = incoming.senderPeerID
        // Zero or negative timestamps fall back to the current time; for example 1_700_000_000
        // becomes 1_700_000_000_000 ms, while 1_700_000_000_000 is kept as is.
        val peerId = "p2p:$rawPeerPeerId"
        // Timestamps below 10^10 are in seconds and get converted to milliseconds
        val timestampMs = incoming.timestamp.let { ts ->
            if (ts <= 0) System.currentTimeMillis()
            else if (ts < 10_000_000_000L) ts * 1000L else ts
        }

        if (incoming.fileBytes != null) {
            // The display name falls back from a non-blank sender nickname to the directory entry,
            // then to the first 8 characters of the raw sender id with an ellipsis.
            val nickname = incoming.senderNickname?.takeIf { !it.isBlank() }
                ?: PeerDirectory.nickname(peerId)
                ?: "p2p:${rawPeerPeerId.take(8)}…"
            // A payload that fails to decode is logged and dropped, so no message is added for it.
            val file = FilePayloadDecoder.decode(incoming.fileBytes)
            if (file == null) {
                AppLog.warn("Failed to decode ZemzemeFilePacket from $peerId")
                return
            }
            // The saved file's URI becomes the message content, and its media type comes from the
            // decoded MIME type.
            val savedUri = MediaFiles.saveIncomingFile(viewModel.getApplication<Application>(), file)
            val type = MediaFiles.getMediaTypeForMime(file.mimeType)
            AppLog.info("Saved incoming ${file.mimeType} (${file.fileSize} bytes) from $peerId → $savedUri")
            val msg = ChatMessage(
                id = UUID.randomUUID().toString().uppercase(Locale.ROOT),
                sender = nickname,
                content = savedUri,
                type = type,
                timestamp = Date(timestampMs),
                isPrivate = true,
                senderPeerID = peerId,
                deliveryStatus = DeliveryStatus.Delivered("me", Date())
            )
            // File messages get an uppercase random UUID as id and are marked delivered at the
            // moment of receipt.
            viewModel.messageStore.addMessage(msg, false)
            viewModel.refreshPeer(peerId)
            AppLog.info("Received P2P media from $peerId ($nickname): ${incoming.contentType}")
            return
        }

        val msgText = incoming.content

        // If processing a notice throws, the catch logs it and execution falls through, so the raw
        // notice text is stored as an ordinary direct message.
        if (msgText.startsWith("[FAVORITED]") || msgText.startsWith("[UNFAVORITED]")) {
            try {
                val isFavorite = msgText.startsWith("[FAVORITED]")
                val prefixed = if (peerId.startsWith("p2p:")) peerId else "p2p:$peerId"
                PeerFavorites.setFavorite(prefixed, isFavorite)
                val nick = PeerDirectory.nickname(prefixed)
                    ?: "p2p:${prefixed.removePrefix("p2p:").take(8)}..."
                // Mutuality is read after setFavorite, so it already reflects this notice; a
                // FAVORITED notice from a mutual peer yields "<nick> favorited you - mutual on
                // P2P.".
                val mutual = PeerFavorites.isMutual(prefixed)
                val suffix = if (isFavorite) {
                    if (mutual) " - mutual on P2P." else " - favorite back to mark this P2P contact as mutual."
                } else {
                    " - mutual P2P favorite is now off."
                }
                val action = if (isFavorite) "favorited" else "unfavorited"
                val msg = ChatMessage(
                    id = UUID.randomUUID().toString(),
                    sender = "system",
                    content = "$nick $action you$suffix",
                    timestamp = Date(),
                    isPrivate = true,
                    recipientNickname = viewModel.conversations.getSelectedChat(),
                    senderPeerID = prefixed
                )
                // The system notice is handed to a ChatSyncJob launched on Main.immediate in the
                // view model scope, not added to the message store directly.
                @Suppress("UNCHECKED_CAST")
                viewModel.viewModelScope.launch(Dispatchers.Main.immediate, block = ChatSyncJob(viewModel, msg, null) as suspend CoroutineScope.() -> Unit)
                viewModel.onFavoriteNotice(prefixed, nick, isFavorite)
                AppLog.info("Processed P2P favorite notification from $prefixed, isFavorite=$isFavorite")
                // Returning here keeps a handled notice from also being stored as a direct
                // message.
                return
            } catch (e: Exception) {
                AppLog.error("Failed to process P2P favorite notification: ${e.message}", e)
            }
        }

        // Only a non-blank nickname updates the peer directory and the conversation list;
        // otherwise the stored names stay as they were.
        val nickname = incoming.senderNickname?.takeIf { !it.isBlank() }
        if (nickname != null) {
            PeerDirectory.setNickname(peerId, nickname)
            viewModel.conversations.updateNickname(peerId, nickname)
        }

        // The id joins the raw sender id, the millisecond timestamp, the text's hash code as
        // unsigned hex and a running counter; for "hi" the hash 104*31+105 = 3329 gives "d01", and
        // the counter keeps two identical texts with equal timestamps from sharing an id.
        val messageId = "p2p_dm_${rawPeerPeerId}_${timestampMs}_${msgText.hashCode().toUInt().toString(16)}_${viewModel.messageCounter.incrementAndGet()}"

        val displayNick = nickname ?: PeerDirectory.nickname(peerId) ?: "p2p:${rawPeerPeerId.take(8)}…"
        val msg = ChatMessage(
            id = messageId,
            sender = displayNick,
            content = msgText,
            timestamp = Date(timestampMs),
            isPrivate = true,
            isRelay = false,
            senderPeerID = peerId
        )

        viewModel.messageStore.addMessage(msg, false)
        viewModel.refreshPeer(peerId)
        // The log shows at most the first 30 characters of the text.
        AppLog.info("Received P2P DM from $peerId ($displayNick): ${msgText.take(30)}...")
    }
}
