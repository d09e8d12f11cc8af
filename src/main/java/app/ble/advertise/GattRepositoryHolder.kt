package app.ble.advertise

import android.content.Context
import mesh.BluetoothConnectionManager
import java.security.SecureRandom

/** The mesh service the chat view model talks through; it keeps this device's mesh peer id. */
class GattRepositoryHolder(context: Context) {
    /** Eight random bytes in hex, made once per install and kept in the mesh service prefs. */
    val myPeerID: String

    /** The BLE connections of the mesh. */
    val connectionManager = BluetoothConnectionManager(context)

    /** The mesh's encryption service (peer verification checks signatures through it). */
    val encryptionService = com.pelrofen.zemzeme.crypto.EncryptionService()

    init {
        val prefs = context.getSharedPreferences("bitchat_mesh_service_prefs", Context.MODE_PRIVATE)
        myPeerID = prefs.getString("peer_id", null) ?: ByteArray(8).also { SecureRandom().nextBytes(it) }
            .joinToString("") { "%02x".format(it) }
            .also { prefs.edit().putString("peer_id", it).apply() }
    }

    // Chat sending (CHAT): what the chat hands to the mesh, in order; the mesh's packet path sends it.
    /** Each message the chat sent: a public text, a private one or a delivery ack. */
    val outgoing = java.util.concurrent.CopyOnWriteArrayList<Outgoing>()

    class Outgoing(val kind: String, val content: String, val peerId: String?, val messageId: String?)

    /** A public message to everyone on the mesh; [mentions] are the nicknames it names. */
    fun sendMessage(content: String, mentions: List<String>, channel: String?) {
        outgoing.add(Outgoing("message", content, null, null))
    }

    /** A private message to [peerId]. */
    fun send(content: String, peerId: String, recipientNickname: String, messageId: String) {
        outgoing.add(Outgoing("private", content, peerId, messageId))
    }

    /** Tells [peerId] its private message [messageId] arrived. */
    fun sendDeliveryAck(messageId: String, peerId: String) {
        outgoing.add(Outgoing("ack", "", peerId, messageId))
    }

    /** Nicknames of the mesh peers heard so far, by peer id. */
    val peerNicknames = java.util.concurrent.ConcurrentHashMap<String, String>()

    /** What the mesh knows of [peerID]: its nickname, once heard. */
    fun getPeerInfo(peerID: String): app.qr.PeerInfo? = peerNicknames[peerID]?.let { app.qr.PeerInfo(peerID, it) }
}
