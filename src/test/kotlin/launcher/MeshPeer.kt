package launcher

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import app.ble.advertise.GattRepositoryHolder
import app.mesh.decodeTlvRecord
import app.model.AnnouncePacketEncoder
import com.pelrofen.zemzeme.crypto.EncryptionService
import com.pelrofen.zemzeme.protocol.MessageType
import com.pelrofen.zemzeme.protocol.SpecialRecipients
import com.pelrofen.zemzeme.protocol.ZemzemePacket
import mesh.BluetoothConnectionManager
import org.robolectric.Shadows.shadowOf
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Stands in for a second phone in radio range (the launcher's `peer NAME`): its own identity and
 * keys, packets built with the app's own encoder and signed under that identity. It shows up in
 * the app's BLE scan, takes the app's GATT client connection, and sends by notifying the app's
 * GATT client callback; what the app writes to it is kept in [inbox] and decoded by [drain].
 */
class MeshPeer(val name: String, private val adapter: BluetoothAdapter) {
    val identity = EncryptionService()
    val peerID: String = GattRepositoryHolder.hex(MessageDigest.getInstance("SHA-256").digest(name.toByteArray())).take(16)
    val device: BluetoothDevice = adapter.getRemoteDevice(
        peerID.take(12).chunked(2).mapIndexed { i, h -> if (i == 0) "02" else h.uppercase() }.joinToString(":"))
    private var gatt: BluetoothGatt? = null
    private var appCallback: BluetoothGattCallback? = null
    private val inbox = ConcurrentLinkedQueue<ByteArray>()
    private var appSigningKey: ByteArray? = null
    private var appPeerID: String? = null
    private val service = BluetoothGattService(BluetoothConnectionManager.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY).apply {
        addCharacteristic(BluetoothGattCharacteristic(BluetoothConnectionManager.CHARACTERISTIC_UUID,
            BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE or BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0).apply {
            addDescriptor(BluetoothGattDescriptor(BluetoothConnectionManager.CCCD_UUID, BluetoothGattDescriptor.PERMISSION_WRITE))
        })
    }

    val isConnected: Boolean get() = appCallback != null

    /** Advertises: the app's scan finds it. Returns true once the app connected to it. */
    fun advertise(): Boolean {
        val scanner = adapter.bluetoothLeScanner ?: return false
        val result = ScanResult(device, scanRecord(), -55, System.nanoTime())
        shadowOf(scanner).addScanResult(result)
        shadowOf(scanner).scanCallbacks.forEach { it.onScanResult(android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result) }
        return acceptConnection()
    }

    /** Takes the app's connection, if it has called: connected, service found, notifications on. */
    fun acceptConnection(): Boolean {
        if (appCallback != null) return true
        val g = shadowOf(device).bluetoothGatts.lastOrNull()?.takeIf { shadowOf(it).gattCallback !is Recorder } ?: return false
        val shadow = shadowOf(g)
        val original = shadow.gattCallback ?: return false
        gatt = g
        appCallback = original
        shadow.setGattCallback(Recorder(original))
        shadow.addDiscoverableService(service)
        shadow.notifyConnection(device.address)
        return true
    }

    /** Goes out of range: the app's connection to it drops. */
    fun leave() {
        val g = gatt ?: return
        shadowOf(g).notifyDisconnection(device.address)
        gatt = null
        appCallback = null
    }

    /** A signed announce: nickname, noise key, signing key, TTL 7. */
    fun announce() = send(ZemzemePacket(type = MessageType.ANNOUNCE.value, senderID = peerID,
        payload = AnnouncePacketEncoder(identity.staticPublicKey!!, identity.getSigningPublicKey()!!, name).encode()!!, ttl = 7u))

    /** A signed public message. */
    fun say(text: String) = send(ZemzemePacket(version = 1u, type = MessageType.MESSAGE.value, senderID = ZemzemePacket.idBytes(peerID),
        recipientID = SpecialRecipients.BROADCAST, payload = text.toByteArray(), ttl = 7u))

    /** A signed file packet to everyone (a picture, a voice note, any file), the way a phone shares one; or to the app alone ([private]). */
    fun sendFile(file: java.io.File, private: Boolean = false) = send(ZemzemePacket(version = 2u, type = MessageType.FILE_TRANSFER.value, senderID = ZemzemePacket.idBytes(peerID),
        recipientID = if (private) ZemzemePacket.idBytes(appPeerID!!) else SpecialRecipients.BROADCAST, payload = app.model.FileInfo(file.name, file.length(),
            app.mesh.MediaFiles.getMimeTypeForExtension(file.extension), file.readBytes()).encode(), ttl = 7u))

    /** A private message to the app, sealed with the session made from the app's announce. */
    fun dm(text: String) {
        val id = "dm-${System.nanoTime()}".toByteArray()
        seal(byteArrayOf(1, id.size.toByte()) + id + text.toByteArray())
    }

    /** What this phone's verification sheet shows as its QR: its noise and signing keys and name, dated now, signed by it. */
    fun verificationUrl(): String {
        fun hex(b: ByteArray) = b.joinToString("") { "%02x".format(it) }
        val qr = verification.VerificationQr(1, hex(identity.staticPublicKey!!), hex(identity.getSigningPublicKey()!!), null, name,
            System.currentTimeMillis() / 1000, "bm9uY2U=", "")
        return "zamzame://verify?v=1&noise=${qr.noiseKeyHex}&sign=${qr.signKeyHex}&nick=$name&ts=${qr.timestamp}&nonce=bm9uY2U%3D&sig=" +
            hex(identity.signData(qr.signingBytes())!!)
    }

    /** Asks the app to prove its noise key: a sealed verify challenge with a fresh nonce. */
    fun challenge() {
        val key = GattRepositoryHolder.hex(appNoiseKey ?: throw IllegalStateException("$name has no announce from the app yet")).toByteArray()
        val nonce = ByteArray(16).also { java.security.SecureRandom().nextBytes(it) }
        challengeNonce = nonce
        seal(byteArrayOf(0x10, 1, key.size.toByte()) + key + byteArrayOf(2, nonce.size.toByte()) + nonce)
    }

    /**
     * Answers the app's last private message to this peer: a delivery ack ([read] false) or a read
     * receipt. False when the app sent it none.
     */
    fun receipt(read: Boolean): Boolean {
        val id = lastPrivateId ?: return false
        seal(byteArrayOf(if (read) 2 else 3, id.size.toByte()) + id)
        return true
    }

    private var lastPrivateId: ByteArray? = null
    private var challengeNonce: ByteArray? = null
    private var appNoiseKey: ByteArray? = null
    /** The signing key of each phone whose announce reached this one (the app's, and those it relayed). */
    private val signingKeys = HashMap<String, ByteArray>()

    private fun seal(plain: ByteArray) {
        val app = appPeerID ?: throw IllegalStateException("$name has no announce from the app yet")
        send(ZemzemePacket(type = MessageType.NOISE_ENCRYPTED.value, senderID = ZemzemePacket.idBytes(peerID),
            recipientID = ZemzemePacket.idBytes(app), payload = identity.encrypt(plain, app), ttl = 7u))
    }

    /** The verify payload's fields (1 key, 2 nonce, 3 signature), each a tag, a length byte and the value. */
    private fun fields(data: ByteArray): Map<Int, ByteArray> {
        val out = HashMap<Int, ByteArray>()
        var i = 0
        while (i + 2 <= data.size) {
            val len = data[i + 1].toInt() and 0xFF
            out[data[i].toInt()] = data.copyOfRange(i + 2, minOf(data.size, i + 2 + len))
            i += 2 + len
        }
        return out
    }

    private fun signedBytes(keyHex: ByteArray, nonce: ByteArray) =
        "zamzame-verify-resp-v1".toByteArray() + byteArrayOf(keyHex.size.toByte()) + keyHex + nonce

    /** Answers the app's challenge as this phone's app would: key, nonce, and our signature over them. */
    private fun answer(challenge: Map<Int, ByteArray>): String {
        val key = challenge[1] ?: return "verify challenge (unreadable)"
        val nonce = challenge[2] ?: return "verify challenge (unreadable)"
        val sig = identity.signData(signedBytes(key, nonce))!!
        seal(byteArrayOf(0x11, 1, key.size.toByte()) + key + byteArrayOf(2, nonce.size.toByte()) + nonce + byteArrayOf(3, sig.size.toByte()) + sig)
        return "verify challenge (answered)"
    }

    /** Signs [packet] as this peer and delivers it through the app's GATT client callback. */
    fun send(packet: ZemzemePacket, sign: Boolean = true) {
        val out = if (sign) packet.copy(signature = identity.signData(packet.toBinaryDataForSigning()!!)) else packet
        val characteristic = gatt?.getService(BluetoothConnectionManager.SERVICE_UUID)?.getCharacteristic(BluetoothConnectionManager.CHARACTERISTIC_UUID)
            ?: throw IllegalStateException("$name is not connected to the app")
        appCallback!!.onCharacteristicChanged(gatt!!, characteristic, out.toBinaryData()!!)
    }

    /** What the app sent since the last call, one line a packet. */
    fun drain(): List<String> {
        val lines = ArrayList<String>()
        while (true) {
            lines += describe(inbox.poll() ?: break)
            // The last fragment of a packet: the whole packet, put together again.
            whole?.let { lines += describe(it); whole = null }
        }
        return lines
    }

    private val fragments = HashMap<String, Array<ByteArray?>>()
    private var whole: ByteArray? = null

    private fun reassemble(payload: ByteArray) {
        val buf = ByteBuffer.wrap(payload)
        val id = GattRepositoryHolder.hex(ByteArray(8).also { buf.get(it) })
        val index = buf.getShort().toInt()
        val parts = fragments.getOrPut(id) { arrayOfNulls(buf.getShort().toInt()) }
        parts[index] = payload.copyOfRange(13, payload.size)
        if (parts.all { it != null }) whole = parts.fold(ByteArray(0)) { acc, b -> acc + b!! }.also { fragments.remove(id) }
    }

    private fun describe(data: ByteArray): String {
        val p = ZemzemePacket.fromBinaryData(data) ?: return "${data.size} bytes, not a packet"
        val from = GattRepositoryHolder.hex(p.senderID)
        val type = MessageType.fromValue(p.type)
        val key = if (type == MessageType.ANNOUNCE) decodeTlvRecord(p.payload)?.signingPublicKey else signingKeys[from]
        val signed = when {
            p.signature == null -> "unsigned"
            key != null && identity.verifyEd25519Signature(p.signature!!, p.toBinaryDataForSigning()!!, key) -> "signed"
            else -> "bad signature"
        }
        val what = when (type) {
            MessageType.ANNOUNCE -> decodeTlvRecord(p.payload)?.let {
                signingKeys[from] = it.signingPublicKey
                // The app's own announce comes straight from it (TTL 7); one that it relays (TTL 6) is another phone's.
                if (p.ttl.toInt() == 7) {
                    appSigningKey = it.signingPublicKey
                    appNoiseKey = it.noisePublicKey
                    appPeerID = from
                    identity.establishSession(from, it.noisePublicKey)
                }
                "announce \"${it.nickname}\""
            } ?: "announce (unreadable)"
            MessageType.MESSAGE -> "message \"${p.payload.toString(Charsets.UTF_8)}\""
            MessageType.NOISE_ENCRYPTED -> try {
                val plain = identity.decrypt(p.payload, from)
                val data = plain.copyOfRange(1, plain.size)
                when (plain[0].toInt()) {
                    0x10 -> answer(fields(data))
                    0x11 -> fields(data).let { f ->
                        val ok = f[1] != null && f[2].contentEquals(challengeNonce) && f[3] != null && appSigningKey != null &&
                            identity.verifyEd25519Signature(f[3]!!, signedBytes(f[1]!!, f[2]!!), appSigningKey!!)
                        "verify response, ${if (ok) "proves the app's key" else "does not prove the app's key"}"
                    }
                    2 -> "read receipt"
                    3 -> "delivery ack"
                    else -> {
                        lastPrivateId = plain.copyOfRange(2, 2 + plain[1])
                        "private message \"${plain.copyOfRange(2 + plain[1], plain.size).toString(Charsets.UTF_8)}\""
                    }
                }
            } catch (e: Exception) {
                "private message for someone else"
            }
            MessageType.FILE_TRANSFER -> app.mesh.FilePayloadDecoder.decode(p.payload)?.let { f ->
                // A picture as the other phone would show it: its width and height.
                val size = if (!f.mimeType.startsWith("image/")) null else android.graphics.BitmapFactory.Options().apply { inJustDecodeBounds = true }
                    .also { android.graphics.BitmapFactory.decodeByteArray(f.content, 0, f.content.size, it) }.takeIf { it.outWidth > 0 }
                "file \"${f.fileName}\" (${f.mimeType}, ${f.content.size} bytes${size?.let { ", ${it.outWidth}x${it.outHeight}" } ?: ""})"
            } ?: "file transfer (${p.payload.size} bytes, unreadable)"
            MessageType.FRAGMENT -> ByteBuffer.wrap(p.payload, 8, 4).let { reassemble(p.payload); "fragment ${it.getShort() + 1}/${it.getShort()}" }
            null -> "type ${p.type}"
        }
        return "$name got from $from: $what, $signed, ttl ${p.ttl}"
    }

    /** The app's callback, with each write the app makes to this peer kept first. */
    private inner class Recorder(private val app: BluetoothGattCallback) : BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) = app.onConnectionStateChange(gatt, status, newState)
        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) = app.onServicesDiscovered(gatt, status)
        override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) = app.onDescriptorWrite(gatt, descriptor, status)
        override fun onReadRemoteRssi(gatt: BluetoothGatt, rssi: Int, status: Int) = app.onReadRemoteRssi(gatt, rssi, status)
        @Deprecated("Deprecated in Java")
        override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            @Suppress("DEPRECATION")
            characteristic.value?.let { inbox.add(it.copyOf()) }
            app.onCharacteristicWrite(gatt, characteristic, status)
        }
    }

    private fun scanRecord(): ScanRecord {
        val leUuid = ByteBuffer.allocate(16).putLong(BluetoothConnectionManager.SERVICE_UUID.mostSignificantBits)
            .putLong(BluetoothConnectionManager.SERVICE_UUID.leastSignificantBits).array().reversedArray()
        val bytes = byteArrayOf(2, 1, 6, 17, 7) + leUuid
        val parse = ScanRecord::class.java.getDeclaredMethod("parseFromBytes", ByteArray::class.java)
        parse.isAccessible = true
        return parse.invoke(null, bytes) as ScanRecord
    }
}
