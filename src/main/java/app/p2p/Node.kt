package app.p2p

import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import app.callbacks.AppLog
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import p2p.P2pSetup
import prisazo.P2PNode
import prisazo.Prisazo

/**
 * The app's libp2p node: it creates the native [P2PNode] with the key kept in p2p_prefs and the
 * bootstrap addresses P2pSetup installed, turns its events into state flows (PeerEventHandler),
 * and runs the health, status and watchdog loops while RUNNING. Also the log store the
 * diagnostics sheet clears.
 */
class Node(val context: Context) {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @JvmField @Volatile
    var p2pNode: P2PNode? = null

    val state = MutableStateFlow(ConnectionState2.STOPPED)
    val eventStore = MutableSharedFlow<P2PMessage>(extraBufferCapacity = 64)
    val incoming: Flow<P2PMessage> get() = eventStore
    val localPeerId = MutableStateFlow<String?>(null)
    val peerAddresses = MutableStateFlow<Map<String, String>>(emptyMap())
    val dialStates = MutableStateFlow<Map<String, DialAttempt>>(emptyMap())
    val peerTopics: MutableMap<String, String> = ConcurrentHashMap()

    @JvmField
    val subscribedTopics: MutableSet<String> = ConcurrentHashMap.newKeySet()

    val peersLock = Any()
    val connectedPeers = MutableStateFlow<List<P2PPeer>>(emptyList())
    val peerCount = MutableStateFlow(0)
    val discoveredPeers = MutableStateFlow<Set<String>>(emptySet())
    val lastMessage = MutableStateFlow<P2PMessage?>(null)
    val statsJson = MutableStateFlow("{}")
    /** Dials made to each peer id since the node started. */
    val dialAttempts: MutableMap<String, Int> = ConcurrentHashMap()
    val messageCount = AtomicInteger()
    val isReachable = MutableStateFlow(false)
    val currentDial = MutableStateFlow<String?>(null)

    val nodeMutex = Mutex()
    var eventsJob: Job? = null
    var watchdogJob: Job? = null
    var reconnectJob: Job? = null
    val reconnectAttempts = AtomicInteger()

    /** The bootstrap addresses the node dials (assets/dht_config.json, through P2pSetup), then added relays. */
    val config: List<String> get() = P2pSetup.bootstrapAddresses + relays

    @Volatile
    private var relays: List<String> = emptyList()

    /** Adds relay nodes (a scanned relay list) to the peers the node dials and keeps. */
    fun setRelays(addresses: List<String>) {
        relays = addresses
        p2pNode?.let { it.setBootstrapConfig(JSONArray(config).toString()); refreshStatus(config) }
    }

    // Removing the saved bootstrap nodes (ActionTask kind 15, RepositoryFlushJob): the added relays go too.
    fun flush(addresses: List<String>) = setRelays(addresses)

    var activeNetwork: Network? = null
        private set
    private val prefs by lazy(ContextLookup(0, this))
    private val connectivity by lazy(ContextLookup(1, this))
    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    suspend fun startLoop(): Result<Unit> = nodeMutex.withLock {
        if (state.value == ConnectionState2.RUNNING) return Result.success(Unit)
        state.value = ConnectionState2.STARTING
        try {
            val node = withContext(Dispatchers.IO) {
                val preferences = prefs as SharedPreferences
                val key = preferences.getString("private_key", null)
                    ?: Prisazo.generateNewKey().also { preferences.edit().putString("private_key", it).apply() }
                val created = Prisazo.newP2PNode(key, 0)
                val handler = PeerEventHandler(this@Node)
                created.setMessageHandler(handler)
                created.setConnectionHandler(handler)
                created.setTopicMessageHandler(handler)
                created.setPeerAddressHandler(handler)
                created.setDialHandler(handler)
                created.setBootstrapConfig(JSONArray(config).toString())
                created.start()
                created
            }
            p2pNode = node
            localPeerId.value = node.peerID
            isReachable.value = true
            state.value = ConnectionState2.RUNNING
            eventsJob = scope.launch { eventStore.collect { lastMessage.value = it; messageCount.incrementAndGet() } }
            scope.launch { healthCheckLoop(this@Node) }
            scope.launch { statusRefreshLoop(this@Node) }
            watchdogJob = scope.launch { watchdogLoop() }
            followNetwork()
            refreshPeers()
            AppLog.info("P2P node started as ${node.peerID}")
            Result.success(Unit)
        } catch (e: Exception) {
            AppLog.error("Failed to start P2P node", e)
            state.value = ConnectionState2.ERROR
            Result.failure(e)
        }
    }

    suspend fun stopNode(): Result<Unit> = stopP2PNode()

    private fun followNetwork() {
        val manager = connectivity as ConnectivityManager
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                launchAction(BindNetworkAction(this@Node, network, null))
            }
            override fun onLost(network: Network) {
                launchAction(NetworkLostAction(this@Node, network, null))
            }
            override fun onCapabilitiesChanged(network: Network, caps: NetworkCapabilities) {
                launchAction(NetworkChangedAction(this@Node, network, null))
            }
        }
        runCatching { manager.registerDefaultNetworkCallback(callback) }.onSuccess { networkCallback = callback }
    }

    fun setActiveNetwork(network: Network?) {
        activeNetwork = network
    }

    /** A changed network may have dropped the connections: the bootstrap peers are dialled again. */
    fun notifyNetworkChanged(network: Network?) {
        AppLog.info("P2P network changed: $network")
        if (network != null && state.value == ConnectionState2.RUNNING) refreshStatus(config)
    }

    /** Stops following the network and ends the topic discovery of the native node. */
    fun stopDiscovery() {
        networkCallback?.let { cb -> runCatching { (connectivity as ConnectivityManager).unregisterNetworkCallback(cb) } }
        networkCallback = null
        launchAction(ClearNetworkAction(this@Node, null))
    }

    fun clearDialState() {
        dialStates.value = emptyMap()
        peerTopics.clear()
    }

    fun setConnected(peerID: String, connected: Boolean) {
        synchronized(peersLock) {
            val others = connectedPeers.value.filter { it.peerID != peerID }
            connectedPeers.value = if (connected) others + P2PPeer(peerID, true, System.currentTimeMillis()) else others
            peerCount.value = connectedPeers.value.size
        }
        if (connected) discoveredPeers.value = discoveredPeers.value + peerID
    }

    /** Re-reads the connected peers from the native node. */
    fun refreshPeers() {
        val node = p2pNode ?: return
        val list = runCatching { JSONArray(node.connectedPeers) }.getOrNull() ?: return
        synchronized(peersLock) {
            val now = System.currentTimeMillis()
            connectedPeers.value = List(list.length()) { P2PPeer(list.getJSONObject(it).getString("peerID"), true, now) }
            peerCount.value = list.length()
        }
    }

    /** Dials the bootstrap peers again when none is connected. */
    fun healthCheck() {
        val node = p2pNode ?: return
        val connected = config.any { node.isConnected(it.substringAfterLast("/p2p/")) }
        if (!connected && config.isNotEmpty()) {
            AppLog.warn("Health check: no bootstrap peer connected, reconnecting")
            reconnectAttempts.incrementAndGet()
            reconnectJob = scope.launch { refreshStatus(config) }
        }
    }

    /** Dials each bootstrap address not connected, then updates peers and stats. */
    fun refreshStatus(bootstrap: List<String>) {
        val node = p2pNode ?: return
        for (address in bootstrap) {
            if (!node.isConnected(address.substringAfterLast("/p2p/"))) runCatching { node.connectToPeer(address) }
        }
        refreshPeers()
        updateDiagnostics(node)
    }

    fun updateDiagnostics(node: P2PNode) {
        statsJson.value = JSONObject().put("peerID", node.peerID).put("connectedPeers", JSONArray(node.connectedPeers))
            .put("topics", JSONArray(subscribedTopics.toList())).put("messages", messageCount.get()).toString()
    }

    suspend fun connectPeer(peerID: String): Result<Unit> = withContext(Dispatchers.IO) {
        val node = p2pNode ?: return@withContext Result.failure(Exception("Node not started"))
        currentDial.value = peerID
        dialAttempts.merge(peerID, 1, Int::plus)
        try {
            node.connectToPeerByID(peerID)
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        } finally {
            currentDial.value = null
        }
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun sendMessage(peerID: String, message: String): Result<Unit> =
        withContext(Dispatchers.IO, SendMessageAction(this, peerID, message, null) as suspend CoroutineScope.() -> Any?) as Result<Unit>

    @Suppress("UNCHECKED_CAST")
    suspend fun subscribe(topic: String): Result<Unit> =
        withContext(Dispatchers.IO, SubscribeTopicAction(this, topic, null) as suspend CoroutineScope.() -> Any?) as Result<Unit>

    @Suppress("UNCHECKED_CAST")
    suspend fun unsubscribe(topic: String): Result<Unit> =
        withContext(Dispatchers.IO, UnsubscribeTopicAction(this, topic, null) as suspend CoroutineScope.() -> Any?) as Result<Unit>

    suspend fun publish(topic: String, message: String): Result<Unit> = withContext(Dispatchers.IO) {
        runCatching { (p2pNode ?: throw Exception("Node not started")).publishToTopic(topic, message) }
    }

    /** A channel is a topic: the node joins it, then publishes. */
    suspend fun sendChannelMessage(channelId: String, message: String): Result<Unit> =
        subscribe(channelId).fold({ publish(channelId, message) }, { Result.failure(it) })

    /** Tells the bootstrap peers again which topics this node provides. */
    fun announce(topic: String) {
        AppLog.debug("Announcing topic $topic")
        p2pNode?.announce()
    }

    /** The native node's debug log store, as the diagnostics sheet clears it. */
    @Suppress("UNCHECKED_CAST")
    suspend fun clearLogs(): Result<Unit> =
        withContext(Dispatchers.IO, ClearDebugLogsAction(2, null) as suspend CoroutineScope.() -> Any?) as Result<Unit>

    @Suppress("UNCHECKED_CAST")
    private fun launchAction(action: Any) = scope.launch(block = action as suspend CoroutineScope.() -> Unit)

    // The node operations that the chat's refresh and connect actions and the diagnostics call
    @JvmName("connect")
    suspend fun connect(address: String? = null, peerID: String? = null): Result<Unit> = when {
        address != null -> withContext(Dispatchers.IO) { runCatching { p2pNode!!.connectToPeer(address) } }
        peerID != null -> connectPeer(peerID)
        p2pNode == null -> startNode()
        else -> withContext(Dispatchers.IO) { Result.success(refreshStatus(config)) }
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun getDiagnostics(): String {
        (withContext(Dispatchers.IO, RefreshDiagnosticsAction(this, null) as suspend CoroutineScope.() -> Any?) as Result<Unit>).getOrThrow()
        return statsJson.value
    }

    suspend fun getPeers(): List<P2PPeer> = withContext(Dispatchers.IO) { refreshPeers(); connectedPeers.value }

    suspend fun getTopics(): Set<String> = subscribedTopics.toSet()

    suspend fun getStatus(unused: Any? = null): ConnectionState2 = state.value

    suspend fun ping(peerID: String? = null): Boolean = peerID != null && p2pNode?.isConnected(peerID) == true

    suspend fun refresh() = withContext(Dispatchers.IO) { refreshStatus(config) }

    @JvmName("reset")

    suspend fun reset(unused: Any? = null): Result<Unit> = stopNode().fold({ startNode() }, { Result.failure(it) })

    @JvmName("shutdown")

    suspend fun shutdown(unused: Any? = null): Result<Unit> = stopNode()

    companion object {
        @JvmName("startNode")
        @JvmStatic
        suspend fun startNode(node: Node): Result<Unit> = node.startNode()

        @JvmStatic
        suspend fun refreshNetwork(node: Node) = node.notifyNetworkChanged(node.activeNetwork)
    }
}
