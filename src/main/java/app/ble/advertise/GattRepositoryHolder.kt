package app.ble.advertise

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import app.callbacks.AppLog
import app.chat.NoisePayload
import app.chat.NoisePayloadType
import app.chat.PeerRepository
import app.diagnostics.RouteActivity
import app.diagnostics.RouteItem
import app.diagnostics.RoutePeer
import app.mesh.FilePayloadDecoder
import app.mesh.NicknameProvider
import app.mesh.decodeTlvRecord
import app.model.FileInfo
import app.p2p.AppPreferences
import app.p2p.MessageType2
import app.p2p.P2PManager
import app.p2p.P2pIncomingMessage
import app.p2p.TransportToggles
import app.state.MeshStateHolder
import app.store.MessageStore
import app.store.StoredMessage
import com.pelrofen.zemzeme.crypto.EncryptionService
import com.pelrofen.zemzeme.nostr.NostrRelayManager
import com.pelrofen.zemzeme.protocol.MessageType
import com.pelrofen.zemzeme.protocol.SpecialRecipients
import com.pelrofen.zemzeme.protocol.ZemzemePacket
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import mesh.BluetoothConnectionManager
import mesh.Peer
import mesh.PeerManager
import model.RoutedPacket
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Date
import java.util.concurrent.ConcurrentHashMap

/** The mesh service under the name the announce and broadcast files use. */
typealias MeshManager = GattRepositoryHolder

/** A message the mesh received, for the chat: public when [privatePeerID] is null; [file] for a file. */
data class MeshMessage(
    val senderPeerID: String,
    val sender: String,
    val content: String,
    val timestamp: Date,
    val privatePeerID: String? = null,
    val file: FileInfo? = null,
    val messageId: String? = null,
    val ackFor: String? = null,
    /** The id of our private message that the sender read (a read receipt). */
    val readFor: String? = null,
)

/**
 * The mesh service the chat view model talks through; it keeps this device's mesh peer id. It
 * runs the BLE transport (GATT server and client, scanning, advertising), announces this device,
 * sends public, private and file packets, and handles what arrives: deduplicated, one actor per
 * peer, relayed with TTL-1, and handed to the chat on [events].
 */
class GattRepositoryHolder(context: Context) : BluetoothConnectionManager.Delegate, MeshStateObserver {
    val context: Context = context.applicationContext

    /** Eight random bytes in hex, made once per install and kept in the mesh service prefs. */
    val myPeerID: String

    /** The BLE connections of the mesh. */
    val connectionManager = BluetoothConnectionManager(context)

    /** The mesh service prefs ("peer_id", "auto_start", the transport switches). */
    val preferences: SharedPreferences = context.getSharedPreferences("bitchat_mesh_service_prefs", Context.MODE_PRIVATE)

    init {
        val prefs = preferences
        myPeerID = prefs.getString("peer_id", null) ?: ByteArray(8).also { SecureRandom().nextBytes(it) }
            .joinToString("") { "%02x".format(it) }
            .also { prefs.edit().putString("peer_id", it).apply() }
    }

    val peerId: String get() = myPeerID
    val encryptionService = EncryptionService(context)
    val serviceScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /** The BLE transport as the diagnostics GATT switches reach it; they switch it in [serviceScope]. */
    @JvmField val peer = Peer(connectionManager, serviceScope)
    val peerManager = PeerManager()
    val messageStore = MessageStore()
    val deduplicator = MessageDeduplicator()
    val gossipSyncManager = GossipSyncManager()
    val broadcaster = P2PController(connectionManager, serviceScope)
    val adapterStatus = AdapterStatus()
    val advertiser = BleAdvertiser({ connectionManager.connector.adapter }, connectionManager.connectionTracker, adapterStatus, ZemzemePacket.idBytes(myPeerID))
    val meshState = MeshStateHolder()

    /** Peers' fingerprints, keys and verifications. */
    val peerRepository = PeerRepository(this)

    /** Peers in reach, their nicknames, and the mesh status line, as the screen reads them. */
    val connectedPeers = MutableStateFlow<List<String>>(emptyList())
    val peerNicknames = MutableStateFlow<Map<String, String>>(emptyMap())
    val meshStatus = MutableStateFlow(MeshStatus(false, 0, false, false))
    /** What the diagnostics sheet's mesh graph shows of each packet handled: its sender, and the way it came. */
    val routeEvents = MutableSharedFlow<RouteItem>(extraBufferCapacity = 64)

    /** True between [startServices] and [stopServices]. */
    @Volatile var isActive = false
        private set
    val bleRunning: Boolean get() = connectionManager.isActive

    private val processorScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val actors = ConcurrentHashMap<String, SendChannel<RoutedPacket>>()
    private val fragments = ConcurrentHashMap<String, Array<ByteArray?>>()
    private var bleJobs = emptyList<Job>()
    private var serviceJobs = emptyList<Job>()

    init {
        messageStore.delegate = MessageStore.Delegate { stored ->
            if (broadcaster.sendToPeer(stored.recipientPeerID, RoutedPacket(stored.packet))) {
                messageStore.cachedMessagesSent.add(stored.id)
            }
        }
    }

    private val bluetoothReceiver = object : BroadcastReceiver() {
        override fun onReceive(c: Context, intent: Intent) {
            val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)
            if (state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_OFF) {
                AppLog.info("Bluetooth ${if (state == BluetoothAdapter.STATE_ON) "on" else "off"}: applying the transports")
                serviceScope.launch { ApplyTransportsCoroutine(true) }
            }
        }
    }

    // ---- service start and stop ---------------------------------------------------------------

    /** Starts the mesh: the transports the switches ask for, and the state forwarding. */
    fun startServices() {
        if (isActive) return
        isActive = true
        isTerminated = false
        context.registerReceiver(bluetoothReceiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
        serviceJobs = listOf(
            serviceScope.launch { PrimaryChannelCoroutine(meshState, this@GattRepositoryHolder).run(this) },
            serviceScope.launch { SecondaryChannelCoroutine(meshState, this@GattRepositoryHolder).run(this) },
            serviceScope.launch { StatusCombiner(meshState, this@GattRepositoryHolder).run(this) },
            serviceScope.launch { connectionManager.isScanning.collect { meshState.isSearching.value = it } },
            serviceScope.launch { advertiser.isAdvertising.collect { meshState.isAdvertising.value = it } },
            serviceScope.launch { BleStartCoroutine() },
            serviceScope.launch { NostrStartCoroutine() },
            serviceScope.launch { PruneCoroutine(deduplicator) },
            serviceScope.launch { CacheCleanupLoop(messageStore).run(this) },
        )
        serviceScope.launch { ApplyTransportsCoroutine(true) }
        AppLog.info("Mesh service started as $myPeerID")
    }

    /** Stops the mesh and its loops. */
    fun stopServices() {
        if (!isActive) return
        isActive = false
        isTerminated = true
        runCatching { context.unregisterReceiver(bluetoothReceiver) }
        serviceJobs.forEach { it.cancel() }
        stopBle()
        AppLog.info("Mesh service stopped")
    }

    private fun startBle(): Boolean {
        if (bleRunning) return true
        if (!connectionManager.start()) return false
        connectionManager.delegate = this
        adapterStatus.scanner = connectionManager
        advertiser.start(serviceScope)
        val (on, off) = adapterStatus.dutyCycle()
        bleJobs = listOf(
            serviceScope.launch { sendBroadcastAnnounce(); PeriodicAnnounceLoop(this@GattRepositoryHolder).run() },
            serviceScope.launch { adapterStatus.DutyCycleCoroutine(on, off) },
        )
        refreshDevices()
        return true
    }

    private fun stopBle() {
        bleJobs.forEach { it.cancel() }
        bleJobs = emptyList()
        advertiser.stop()
        adapterStatus.scanner = null
        connectionManager.delegate = null
        connectionManager.stop()
        peerManager.peers.keys.toList().forEach { peerManager.remove(it) }
        refreshDevices()
    }

    // ---- transport switches -------------------------------------------------------------------

    val transitionMutex = Mutex()
    @Volatile var isTerminated = false
    val desiredToggles: TransportToggles
        get() = TransportToggles(preferences.getBoolean("ble_enabled", true), AppPreferences(context).load().enabled, NostrRelayManager.isEnabled())
    val isP2pRunning: Boolean get() = P2PManager.getInstance(context).isRunning()
    val isMeshActive: Boolean get() = bleRunning || isP2pRunning || NostrRelayManager.isEnabled()
    private var appliedToggles: TransportToggles? = null
    private var applying = false
    private var nostrConnected = false
    val runtimeState = MutableStateFlow(TransportRuntimeState(desiredToggles, false, false, false, false, false, false))

    fun getSettings(): GattRepositoryHolder = this
    fun getMeshService(): GattRepositoryHolder = this
    fun getTransport(): BluetoothConnectionManager = connectionManager

    /** BLE counts as running only while the adapter is on too. */
    fun isBleRunning(): Boolean = bleRunning && connectionManager.connector.adapter?.isEnabled == true

    fun setAppliedToggles(toggles: TransportToggles) {
        appliedToggles = toggles
    }

    fun setApplying(value: Boolean) {
        applying = value
        refreshRuntimeState()
    }

    fun setConnected(connected: Boolean) {
        nostrConnected = connected
        refreshRuntimeState()
    }

    /** Starts or stops BLE as [toggles] and the adapter allow. */
    suspend fun applyToggles(toggles: TransportToggles, autoStart: Boolean) {
        val wantBle = toggles.bleEnabled && autoStart && preferences.getBoolean("auto_start", true) &&
            connectionManager.connector.adapter?.isEnabled == true
        if (wantBle) startBle() else stopBle()
        // The P2P node follows the P2P switch.
        val p2p = P2PManager.getInstance(context)
        if (toggles.p2pEnabled && !p2p.isRunning()) {
            p2p.start().onFailure { AppLog.error("P2P start failed: ${it.message}") }
        } else if (!toggles.p2pEnabled && p2p.isRunning()) {
            p2p.stop()
        }
        setAppliedToggles(toggles)
        refreshRuntimeState()
    }

    /** The settings' P2P switch (ApplyP2PToggle): stored, then applied. */
    suspend fun setP2pEnabled(enabled: Boolean): Result<Unit> {
        AppPreferences(context).setEnabled(enabled)
        return ApplyTransportsCoroutine(true)
    }

    /** The settings' BLE switch: stored, then applied. */
    suspend fun setBleEnabled(enabled: Boolean): Result<Unit> {
        preferences.edit().putBoolean("ble_enabled", enabled).apply()
        return ApplyTransportsCoroutine(true)
    }

    fun refreshRuntimeState() {
        runtimeState.value = TransportRuntimeState(desiredToggles, isBleRunning(), isP2pRunning,
            NostrRelayManager.isEnabled(), nostrConnected, isMeshActive, applying)
        meshStatus.value = meshStatus.value.copy(active = bleRunning)
    }

    override fun onMeshState(tag: Int, value: Any?) {
        @Suppress("UNCHECKED_CAST")
        when (tag) {
            0 -> connectedPeers.value = value as List<String>
            1 -> peerNicknames.value = value as Map<String, String>
            2 -> meshStatus.value = (value as MeshStatus).copy(active = bleRunning)
        }
    }

    private fun refreshDevices() {
        val tracker = connectionManager.connectionTracker
        meshState.connectedDevices.value = (tracker.connectedDevices.keys + tracker.subscribedDevices.map { it.address }).distinct()
        meshState.primaryChannel.value = peerManager.peers.keys.sorted()
        meshState.secondaryChannel.value = peerManager.peers.mapValues { it.value.nickname }
        refreshRuntimeState()
    }

    // ---- sending --------------------------------------------------------------------------------

    suspend fun sendBroadcastAnnounce() = AnnounceSender(this).invoke(serviceScope)

    /** A public text message to every peer. */
    fun sendMessage(content: String) = MessageBroadcaster(this, content).run()

    /** A file to every peer, or to [peerID] alone, in fragments; returns its transfer id (for progress and cancel). */
    fun sendFileBroadcast(file: FileInfo, peerID: String? = null): String {
        val payload = file.encode()
        FileTransferBroadcaster(this, payload, peerID?.let { peerIdToBytes(it) } ?: SpecialRecipients.BROADCAST).run()
        return transferIdFor(this, payload)
    }

    fun cancelFileTransfer(transferId: String): Boolean = broadcaster.cancelTransfer(transferId)

    /**
     * A private message to [peerID], sealed with its session: to its device if it is in reach,
     * else kept until it comes back.
     */
    fun send(content: String, peerID: String, recipientNickname: String, messageId: String) {
        // A "p2p:" peer is reached over the P2P node.
        if (peerID.startsWith("p2p:")) {
            serviceScope.launch { P2PManager.getInstance(context).sendDirectMessage(peerID.removePrefix("p2p:"), content, nickname(), messageId) }
            return
        }
        val id = messageId.toByteArray(Charsets.UTF_8)
        val payload = NoisePayload(NoisePayloadType.PRIVATE_MESSAGE, byteArrayOf(id.size.toByte()) + id + content.toByteArray(Charsets.UTF_8))
        val packet = seal(payload, peerID, recipientNickname) ?: return
        if (broadcaster.sendToPeer(peerID, RoutedPacket(packet))) return
        AppLog.info("$recipientNickname is not in reach; message $messageId kept for later")
        messageStore.cacheMessage(StoredMessage(messageId, packet, peerID), favorite = false)
    }

    /** A sealed payload ([label] names it in the log) to [peerID], if it is in reach. */
    fun sendMessage(payload: NoisePayload, peerID: String, label: String): Boolean {
        val packet = seal(payload, peerID, label) ?: return false
        return broadcaster.sendToPeer(peerID, RoutedPacket(packet)).also { if (!it) AppLog.warn("$label to $peerID not sent: not in reach") }
    }

    private fun seal(payload: NoisePayload, peerID: String, label: String): ZemzemePacket? {
        if (!encryptionService.hasEstablishedSession(peerID)) {
            AppLog.warn("No session with $peerID; $label not sent")
            return null
        }
        return signPacket(ZemzemePacket(type = MessageType.NOISE_ENCRYPTED.value, senderID = peerIdToBytes(myPeerID),
            recipientID = peerIdToBytes(peerID), payload = encryptionService.encrypt(payload.encode(), peerID), ttl = 7u))
    }

    /** The address of the device that carries [peerID], if it is in reach directly. */
    fun deviceAddressOf(peerID: String): String? =
        connectionManager.connectionTracker.addressPeerMap.entries.firstOrNull { it.value == peerID }?.key

    // Chat sending (CHAT): the chat's calls, on the packet path above.
    /** A public message to everyone on the mesh; [mentions] are the nicknames it names. */
    fun sendMessage(content: String, mentions: List<String>, channel: String?) = sendMessage(content)

    /** Tells [peerId] that its private message [messageId] arrived. */
    fun sendDeliveryAck(messageId: String, peerId: String) {
        val id = messageId.toByteArray(Charsets.UTF_8)
        sendMessage(NoisePayload(NoisePayloadType.DELIVERED, byteArrayOf(id.size.toByte()) + id), peerId, "delivery ack")
    }

    /** Tells [peerId] that the user read its private message [messageId]. */
    fun sendReadReceipt(messageId: String, peerId: String) {
        val id = messageId.toByteArray(Charsets.UTF_8)
        sendMessage(NoisePayload(NoisePayloadType.READ_RECEIPT, byteArrayOf(id.size.toByte()) + id), peerId, "read receipt")
    }

    /** What the mesh knows of [peerID]: its nickname, once heard. */
    fun getPeerInfo(peerID: String): app.qr.PeerInfo? = peerNicknames.value[peerID]?.let { app.qr.PeerInfo(peerID, it) }

    fun signPacket(packet: ZemzemePacket): ZemzemePacket {
        val signature = packet.toBinaryDataForSigning()?.let { encryptionService.signData(it) } ?: return packet
        return packet.copy(signature = signature)
    }

    /** The pages this device announces; it has none. */
    fun getPages(): List<String> = emptyList()

    // ---- receiving ------------------------------------------------------------------------------

    override fun onDeviceConnected(device: BluetoothDevice) {
        AppLog.debug("Device connected: ${device.address}")
        refreshDevices()
        serviceScope.launch { sendBroadcastAnnounce() }
    }

    override fun onDeviceDisconnected(device: BluetoothDevice) {
        val peerID = connectionManager.connectionTracker.addressPeerMap.remove(device.address)
        if (peerID != null) peerManager.remove(peerID)
        refreshDevices()
    }

    /** Queues [packet] on its sender's actor, so each peer's packets are handled in order. */
    override fun onPacketReceived(packet: ZemzemePacket, device: BluetoothDevice) {
        val sender = hex(packet.senderID)
        if (sender == myPeerID) return
        app.diagnostics.UsageCounters.received(device.address, sender) // the diagnostics usage charts
        connectionManager.connectionTracker.getRssi(device.address)?.let { rssi ->
            connectionManager.connectionTracker.addressPeerMap[device.address]?.let { peerManager.peerRssi[it] = rssi }
        }
        val actor = actors.getOrPut(sender) {
            Channel<RoutedPacket>(Channel.UNLIMITED).also { ch -> processorScope.launch { for (p in ch) handlePacket(p) } }
        }
        actor.trySend(RoutedPacket(packet, sender, device.address))
    }

    private fun handlePacket(routed: RoutedPacket) {
        val packet = routed.packet
        val sender = routed.peerID ?: return
        val id = "$sender-${packet.timestamp}-${packet.type}-${hex(sha256(packet.payload)).take(16)}"
        if (deduplicator.isDuplicate(id)) return
        val forMe = packet.recipientID?.let { hex(it) == myPeerID } == true
        try {
            when (MessageType.fromValue(packet.type)) {
                MessageType.ANNOUNCE -> handleAnnounce(routed)
                MessageType.MESSAGE -> if (verified(packet, sender)) {
                    emit(MeshMessage(sender, nicknameOf(sender), packet.payload.toString(Charsets.UTF_8), Date(packet.timestamp.toLong())))
                }
                MessageType.NOISE_ENCRYPTED -> if (forMe && verified(packet, sender)) handlePrivate(packet, sender)
                // A file addressed to another peer is only relayed; one addressed to us is private.
                MessageType.FILE_TRANSFER -> if (verified(packet, sender) && (forMe || packet.recipientID?.contentEquals(SpecialRecipients.BROADCAST) != false)) {
                    val file = FilePayloadDecoder.decode(packet.payload)
                    if (file != null) emit(MeshMessage(sender, nicknameOf(sender), "[file] ${file.fileName} (${file.fileSize} bytes)",
                        Date(packet.timestamp.toLong()), privatePeerID = sender.takeIf { forMe }, file = file))
                }
                MessageType.FRAGMENT -> reassemble(routed)
                null -> AppLog.warn("Unknown packet type ${packet.type} from $sender")
            }
        } catch (e: Exception) {
            AppLog.error("Packet from $sender failed: ${e.message}", e)
        }
        // The sender glows; a pulse runs from it by the neighbour that handed the packet over, to us.
        val via = routed.relayAddress?.let { connectionManager.connectionTracker.addressPeerMap[it] }
        routeEvents.tryEmit(RoutePeer(sender))
        routeEvents.tryEmit(RouteActivity(listOfNotNull(sender, via, myPeerID).distinct().toCollection(ArrayList())))
        if (packet.ttl > 1u && !forMe) {
            broadcaster.broadcastPacket(RoutedPacket(packet.copy(ttl = (packet.ttl - 1u).toUByte()), sender, routed.relayAddress))
        }
    }

    private fun handleAnnounce(routed: RoutedPacket) {
        val packet = routed.packet
        val sender = routed.peerID ?: return
        val announce = decodeTlvRecord(packet.payload) ?: return
        val signature = packet.signature
        val signed = packet.toBinaryDataForSigning()
        if (signature == null || signed == null || !encryptionService.verifyEd25519Signature(signature, signed, announce.signingPublicKey)) {
            AppLog.warn("Announce from $sender has no valid signature; ignored")
            return
        }
        val knownKey = peerManager.peers[sender]?.signingPublicKey
        if (knownKey != null && !knownKey.contentEquals(announce.signingPublicKey)) {
            AppLog.warn("Announce from $sender is signed with a key other than its known one; ignored")
            return
        }
        val isNew = peerManager.update(Peer(sender, announce.nickname, announce.noisePublicKey, announce.signingPublicKey, System.currentTimeMillis()))
        encryptionService.establishSession(sender, announce.noisePublicKey)
        val address = routed.relayAddress
        val direct = address != null && packet.ttl.toInt() == 7 &&
            connectionManager.connectionTracker.addressPeerMap.put(address, sender) != sender
        refreshDevices()
        if (isNew) AppLog.info("Peer ${announce.nickname} ($sender) is in reach")
        if (direct) {
            // A peer that has just come into reach gets what was kept for it and our recent broadcasts.
            serviceScope.launch { CachedMessageSender(messageStore, sender).run(this) }
            gossipSyncManager.recentPackets().filter { it.type != MessageType.ANNOUNCE.value }
                .forEach { broadcaster.sendToPeer(sender, RoutedPacket(it)) }
        }
    }

    private fun handlePrivate(packet: ZemzemePacket, sender: String) {
        val plain = encryptionService.decrypt(packet.payload, sender)
        if (plain.isEmpty()) return
        val data = plain.copyOfRange(1, plain.size)
        when (val type = NoisePayloadType.fromValue(plain[0])) {
            NoisePayloadType.PRIVATE_MESSAGE, NoisePayloadType.DELIVERED, NoisePayloadType.READ_RECEIPT -> {
                if (data.isEmpty()) return
                val idLength = data[0].toInt() and 0xFF
                val id = data.copyOfRange(1, 1 + idLength).toString(Charsets.UTF_8)
                val content = data.copyOfRange(1 + idLength, data.size).toString(Charsets.UTF_8)
                emit(MeshMessage(sender, nicknameOf(sender), content, Date(packet.timestamp.toLong()), privatePeerID = sender,
                    messageId = id, ackFor = id.takeIf { type == NoisePayloadType.DELIVERED },
                    readFor = id.takeIf { type == NoisePayloadType.READ_RECEIPT }))
            }
            null -> AppLog.warn("Unknown private payload ${plain[0]} from $sender")
            else -> peerRepository.onVerificationPayload(NoisePayload(type, data), sender)
        }
    }

    private fun reassemble(routed: RoutedPacket) {
        val buf = ByteBuffer.wrap(routed.packet.payload)
        val id = ByteArray(8).also { buf.get(it) }
        val index = buf.getShort().toInt()
        val total = buf.getShort().toInt()
        buf.get()
        val chunk = ByteArray(buf.remaining()).also { buf.get(it) }
        val key = "${routed.peerID}-${hex(id)}"
        val parts = fragments.getOrPut(key) { arrayOfNulls(total) }
        if (index !in parts.indices) return
        parts[index] = chunk
        if (parts.any { it == null }) return
        fragments.remove(key)
        val whole = ZemzemePacket.fromBinaryData(parts.fold(ByteArray(0)) { acc, b -> acc + b!! }) ?: return
        handlePacket(RoutedPacket(whole, routed.peerID, routed.relayAddress))
    }

    /** A packet counts only from a peer whose announce we have, signed with its key. */
    private fun verified(packet: ZemzemePacket, sender: String): Boolean {
        val key = peerManager.peers[sender]?.signingPublicKey
        val signature = packet.signature
        val signed = packet.toBinaryDataForSigning()
        val ok = key != null && signature != null && signed != null && encryptionService.verifyEd25519Signature(signature, signed, key)
        if (!ok) AppLog.warn("Packet from $sender is not signed by a known peer; dropped")
        return ok
    }

    private fun nicknameOf(peerID: String) = peerManager.getNickname(peerID) ?: peerID

    private fun emit(message: MeshMessage) {
        if (!events.tryEmit(message)) AppLog.warn("Chat event dropped")
    }

    /** This device's nickname, as it announces it. */
    fun nickname(): String = NicknameProvider.getOrCreateNickname(context, myPeerID)

    // The verification sheet (GROUPS_QR BottomSheetTabs): a peer's noise fingerprint from its session
    fun fingerprintFor(peerID: String): String? = peerRepository.peers().fingerprintOf(peerID)

    companion object {
        /** What the mesh received, for the chat. */
        @JvmStatic
        val events = MutableSharedFlow<MeshMessage>(extraBufferCapacity = 256)

        /** Progress of file transfers. */
        internal val progressEvents = MutableSharedFlow<TransferProgressEvent>(extraBufferCapacity = 256)

        @Volatile private var instance: GattRepositoryHolder? = null

        /** The app's one mesh service (a new Application, as in a new test, gets a new one). */
        @JvmStatic
        fun getInstance(context: Context): GattRepositoryHolder = synchronized(this) {
            instance?.takeIf { it.context === context.applicationContext }
                ?: GattRepositoryHolder(context).also { instance?.stopServices(); instance = it }
        }

        @JvmStatic
        fun peerIdToBytes(peerID: String): ByteArray = ZemzemePacket.idBytes(peerID)

        /** The transfer id of a file payload: the hex SHA-256 of its bytes. */
        @JvmStatic
        fun transferIdFor(service: GattRepositoryHolder, content: ByteArray): String = hex(sha256(content))

        fun hex(bytes: ByteArray): String = bytes.joinToString("") { "%02x".format(it) }

        private fun sha256(bytes: ByteArray): ByteArray = MessageDigest.getInstance("SHA-256").digest(bytes)
    }
}
