package app.qr

import android.util.Base64
import org.bouncycastle.crypto.params.Ed25519PublicKeyParameters
import org.bouncycastle.crypto.signers.Ed25519Signer
import org.json.JSONObject

/** What a scanned zamzame:// payload asks for. */
enum class PayloadType { BOOTSTRAP, ADD_FRIEND, JOIN_GROUP }

/** The payload layouts this app reads ("v"). */
enum class PayloadVersion { V1 }

/** Whether a payload came in a signed envelope and whether its signature holds. */
enum class SignatureStatus { VERIFIED, INVALID, UNSIGNED }

/** A parsed payload: its type, version, body and signature status. */
data class ProcessedQrPayload(
    val type: PayloadType,
    val version: Int,
    val json: JSONObject,
    val signatureStatus: SignatureStatus,
)

/** What QrPayloads.parseUri makes of scanned text. */
sealed class CommandResult {
    data class Success(val payload: ProcessedQrPayload) : CommandResult()
    /** A "zamzame://e/" body, still sealed until a password is given. */
    data class Encrypted(val data: String) : CommandResult()
    sealed class ParseError : CommandResult() {
        object Invalid : ParseError()
    }
    object Unknown : CommandResult()
}

/** An ADD_FRIEND payload's peer. */
data class PeerInfo(val peerId: String, val nickname: String)

/** A BOOTSTRAP payload's lists: libp2p nodes and Nostr relays. */
data class RelayList(val nodes: List<String>, val relays: List<String>)

/** A JOIN_GROUP payload's group. */
data class JoinGroupPayload(val groupId: String, val groupName: String, val isPrivate: Boolean)

/**
 * Checks a signed envelope: [sig] (base64) is an Ed25519 signature over the payload's UTF-8
 * bytes by the key in the payload's own "pubkey" field (base64).
 */
object SignatureVerifier {
    fun verifySignature(payload: String, sig: String): Boolean = try {
        val key = Base64.decode(JSONObject(payload).getString("pubkey"), Base64.DEFAULT)
        val signer = Ed25519Signer()
        signer.init(false, Ed25519PublicKeyParameters(key, 0))
        val bytes = payload.toByteArray(Charsets.UTF_8)
        signer.update(bytes, 0, bytes.size)
        signer.verifySignature(Base64.decode(sig, Base64.DEFAULT))
    } catch (e: Exception) {
        false
    }
}
