/*
 * Runs one process-wide P2P transport: it owns a node, passes each incoming message to a handler,
 * and sends direct text messages and chunked media over it. Each incoming message records its
 * sender in peerIds, which connectToPeer later uses to turn an app-level id back into a transport
 * id. Sends first check that the node is running, connect on demand when the peer is not
 * connected, serialize a wire message to JSON and report the outcome as a Boolean. All background
 * work runs in one supervisor scope on the IO dispatcher, so a failing coroutine does not cancel
 * the others.
 */
package app.p2p

import android.content.Context
import android.util.Base64
import app.bridge.CompatWrapper
import app.callbacks.AppLog
import app.flow.BooleanCallback
import app.flow.JsonInitializer
import app.model.FileInfo
import app.mesh.MeshFlowCollector
import com.google.gson.Gson
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class P2PManager(val context: Context) {

    /**
     * The incoming collector and every sendMedia job run in this scope, and nothing in this class
     * cancels it.
     */
    private val scope: CoroutineScope

    // Maximum number of packet bytes carried by one media chunk
    private val chunkSize: Int = 204800

    internal val singleParallelismLimiter: CompatWrapper = CompatWrapper(5)

    /**
     * Gson that serializes every outgoing wire message; it is created on first use.
     */
    internal val config: Gson by lazy(JsonInitializer(6))

    private val node: Node by lazy(NodeInitializer(this, 0))

    private val store: NostrSender by lazy(NodeInitializer(this, 1))

    /**
     * Keys are "p2p:"-prefixed app-level ids and values are raw peer ids; entries are only added,
     * and a repeat sender just overwrites its own entry.
     */
    private val peerIds: ConcurrentHashMap<String, String>

    /** Where incoming messages go: the chat registers it with [setMessageCallback]. */
    internal val messageCallback: AtomicReference<((P2pIncomingMessage) -> Unit)?>

    /**
     * The scope and the map must exist before the collector is launched, because the handler can
     * run on an IO thread as soon as launchIn returns and it writes to peerIds.
     */
    init {
        this.scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        this.peerIds = ConcurrentHashMap<String, String>()
        this.messageCallback = AtomicReference(null)
        // Reading node here creates the lazy node during construction, before start is ever
        // called.
        val incomingFlow = this.node.incoming
        val handler = { payload: P2PMessage ->
            // The sender's app-level id is "p2p:" + its peer id; connectToPeer maps it back.
            peerIds["p2p:${payload.senderPeerID}"] = payload.senderPeerID
            IncomingP2pHandler(payload, this).handle()
        }
        val collector = MeshFlowCollector(28, incomingFlow, handler)
        collector.launchIn(this.scope)
    }

    /**
     * Succeeds only for peers that have already sent this node a message; any other id returns a
     * failure without touching the transport.
     */
    suspend fun connectToPeer(peerId: String): Result<Unit> {
        // Translate the app-level peer id into the transport's P2P id
        val p2pId = peerIds[peerId]
            ?: return Result.failure(Exception("No P2P ID known for peer $peerId"))
        return node.connectPeer(p2pId)
    }

    /**
     * Returns the current snapshot of the local id, which can be null; it does not wait for the
     * node to publish one.
     */
    fun getLocalPeerId(): String? {
        val flow: MutableStateFlow<String?> = this.node.localPeerId
        return flow.value
    }

    fun isRunning(): Boolean {
        val status = this.node.state
        var temperature = status.value
        // Only the exact RUNNING state counts; every other state makes callers treat the transport
        // as down.
        if (temperature == ConnectionState2.RUNNING) {
            return true
        }
        return false
    }

    /**
     * Returns true only when the node reports a successful send; a failed connection attempt is
     * logged but the send is still tried, and any exception on the way is logged and turned into
     * false.
     */
    suspend fun sendDirectMessage(peerId: String, content: String, senderNickname: String?, messageId: String?): Boolean {
        // If not running, log and return false
        if (!this.isRunning()) {
            AppLog.warn("sendDirectMessage failed: P2P not running")
            return false
        }

        // Log the attempt
        val abbreviatedPeer = peerId.take(12)
        val abbreviatedContent = content.take(30)
        AppLog.info("Sending P2P DM to $abbreviatedPeer... (content: $abbreviatedContent...)")

        return try {
            // Create the wire packet (P2pWireMessage)
            val timestamp = System.currentTimeMillis()
            // A null messageId becomes a random UUID; the trailing nulls leave the media fields
            // unset for a plain text message.
            val wireMessage = P2pWireMessage(
                type = "dm",
                content = content,
                messageID = messageId ?: UUID.randomUUID().toString(),
                senderNickname = senderNickname,
                timestamp = timestamp,
                null,
                null,
                null,
                null,
                null,
                null,
                null
            )

            // Execute on IO dispatcher
            val result = Dispatchers.IO.let { dispatcher ->
                withContext(dispatcher) {
                    val node = this@P2PManager.node
                    val p2pNode = node.p2pNode
                    // A missing p2pNode counts as not connected, which leads to a connection
                    // attempt.
                    val isConnected = p2pNode?.isConnected(peerId) ?: false

                    if (!isConnected) {
                        AppLog.info("Not connected to ${peerId.take(12)}..., attempting connection via DHT...")
                        // peerId is handed to the node as given here, not looked up in peerIds as
                        // connectToPeer does.
                        val connectResult = node.connectPeer(peerId)
                        if (connectResult.isFailure) {
                            val error = connectResult.exceptionOrNull()
                            AppLog.warn("Failed to connect to peer: ${error?.message}")
                        } else {
                            AppLog.info("Connected to ${peerId.take(12)}...")
                        }
                    } else {
                        AppLog.info("Already connected to ${peerId.take(12)}...")
                    }

                    // Serialize the wire message
                    val jsonCodec: Gson = this@P2PManager.config
                    val jsonMessage: String = jsonCodec.toJson(wireMessage)

                    // Send the message over the transport
                    val sendResult: Result<Unit> = this@P2PManager.node.sendMessage(peerId, jsonMessage)

                    if (sendResult.isFailure) {
                        val error = sendResult.exceptionOrNull()
                        AppLog.warn("P2P DM failed: ${error?.message}")
                        false
                    } else {
                        AppLog.info("P2P DM sent successfully to ${peerId.take(12)}...")
                        true
                    }
                }
            }

            result
        } catch (e: Exception) {
            AppLog.error("P2P sendDirectMessage exception: ${e.message}", e)
            false
        }
    }

    /**
     * Returns at once and reports the outcome through callback from the scope's IO thread; with a
     * null callback the result is dropped.
     */
    fun sendMedia(
        peerId: String,
        media: FileInfo,
        channelId: String?,
        sender: String?,
        recipient: String?,
        callback: BooleanCallback?
    ) {
        this.scope.launch {
            val success = sendMediaChunks(peerId, media, channelId, sender, recipient)
            callback?.onResult(success)
        }
    }

    private suspend fun sendMediaChunks(
        peerId: String,
        media: FileInfo,
        channelId: String?,
        sender: String?,
        recipient: String?
    ): Boolean = withContext(Dispatchers.IO) {
        if (!isRunning()) {
            AppLog.warn("sendMedia failed: P2P not running")
            return@withContext false
        }
        // A null from encode aborts before any chunk is sent.
        val packet = media.encode()
        if (packet == null) {
            AppLog.error("sendMedia: failed to encode ZemzemeFilePacket")
            return@withContext false
        }
        // One id shared by every chunk of this packet, used as both its message id and its chunk
        // id, alongside index and totalChunks.
        val chunkId = UUID.randomUUID().toString()
        // Ceiling division: number of chunks needed to cover the whole packet
        val totalChunks = (packet.size + chunkSize - 1) / chunkSize
        AppLog.info("sendMedia: ${media.fileName} ${packet.size} bytes \u2192 $totalChunks chunk(s) chunkId=${chunkId.take(8)}")

        // For a 500000-byte packet, (500000 + 204799) / 204800 = 3 chunks: bytes 0-204799,
        // 204800-409599 and 409600-499999, the last one 90400 bytes long; an empty packet yields 0
        // chunks, so the loop is skipped and the method still returns true.
        for (index in 0 until totalChunks) {
            val start = index * chunkSize
            // min keeps the last chunk from reading past the end of the packet.
            val end = Math.min(chunkSize + start, packet.size)
            val chunk = packet.copyOfRange(start, end)
            // NO_WRAP keeps the Base64 text on one line inside the JSON string.
            val data = Base64.encodeToString(chunk, Base64.NO_WRAP)
            // A non-null channelId sends every chunk to the channel and ignores peerId and any
            // connection check.
            val type = if (channelId != null) "channel" else "dm"
            val wireMessage = P2pWireMessage(
                type,
                "",
                chunkId,
                sender,
                System.currentTimeMillis(),
                media.mimeType,
                media.fileName,
                media.fileSize,
                chunkId,
                index,
                totalChunks,
                data
            )
            val jsonMessage: String = config.toJson(wireMessage)

            val sendResult = if (channelId != null) {
                node.sendChannelMessage(channelId, jsonMessage)
            } else {
                val isConnected = node.p2pNode?.isConnected(peerId) ?: false
                if (!isConnected) {
                    // The connect result is ignored; a real failure shows up as a failed send just
                    // below.
                    node.connectPeer(peerId)
                }
                node.sendMessage(peerId, jsonMessage)
            }

            if (sendResult.isFailure) {
                val error = sendResult.exceptionOrNull()
                AppLog.warn("sendMedia chunk $index failed: ${error?.message}")
                // Stops at the first failed chunk with no retry; chunks already sent stay sent.
                return@withContext false
            }
            AppLog.debug("sendMedia chunk $index/$totalChunks sent (${chunk.size} bytes)")
        }

        AppLog.info("sendMedia: all $totalChunks chunk(s) sent for ${media.fileName}")
        true
    }

    /**
     * Hands straight off to the node and returns its result; this manager adds no running check,
     * so a repeated start is left to the node.
     */
    @JvmName("start")

    suspend fun start(): Result<Unit> {
        AppLog.info("Starting P2P transport...")
        return node.startNode()
    }

    /** The settings' P2P switch (ConnectivityScreen): Nostr is switched off (as ApplyP2PToggle does), then the node starts under its own key; the routing mode is logged. */
    suspend fun start(context: Context, peerId: String, mode: app.routing.RoutingMode): Result<Unit> {
        AppLog.info("P2P start for $peerId, routing ${mode.name}")
        AppPreferences(context).setNostrEnabled(false)
        return start()
    }

    /**
     * Only the node stops; the scope and its incoming collector keep running.
     */
    @JvmName("stop")

    suspend fun stop(): Result<Unit> {
        AppLog.info("Stopping P2P transport...")
        return node.stopNode()
    }

    // What the chat, the settings and the diagnostics reach the node through
    val state get() = node.state

    /**
     * Exposes the lazily created node itself, so callers reach it without this manager's running
     * checks.
     */
    @JvmName("getNodeInstance")
    fun getNode(): Node = node

    /**
     * Replaces the stored callback atomically; passing null clears it.
     */
    fun setMessageCallback(callback: ((P2pIncomingMessage) -> Unit)?) = messageCallback.set(callback)

    /**
     * Recovery is the node's reset, whose result is returned unchanged.
     */
    suspend fun recover(): Result<Unit> = node.reset()

    /** Looks the peer up through the bootstrap peers and connects to it. */
    suspend fun fetchPeerInfo(peerId: String): Result<Unit> = node.connectPeer(peerId)

    // The node as the diagnostics card reads it
    val controller: P2PController by lazy { P2PController(node) }

    /**
     * Double-checked locking on the volatile INSTANCE yields one manager per process, built from
     * the application context so the singleton keeps no Activity alive.
     */
    companion object {
        @JvmStatic
        fun getInstance(context: Context): P2PManager =
            INSTANCE ?: synchronized(this) { INSTANCE ?: P2PManager(context.applicationContext).also { INSTANCE = it } }

        @Volatile
        var INSTANCE: P2PManager? = null
    }
}
