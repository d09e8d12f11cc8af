package app.ble.advertise

import android.content.Context
import mesh.BluetoothConnectionManager
import java.security.SecureRandom

/** The mesh service the chat view model talks through; it keeps this device's mesh peer id. */
class GattRepositoryHolder(context: Context) {
    private val appContext = context.applicationContext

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

    /** The P2P switch, as ApplyP2PToggle hands it to the mesh service: starts or stops the node. */
    suspend fun setP2pEnabled(enabled: Boolean): Result<Unit> {
        val p2p = app.p2p.P2PManager.getInstance(appContext)
        return if (enabled) p2p.start() else p2p.stop()
    }
}
