package app.p2p

import android.content.Context
import app.callbacks.AppLog
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

/**
 * The P2P topic manager: the topics the user is in (group hashes, geohashes, channels), each
 * topic's state and messages. It stores incoming topic messages and joins its topics again each
 * time the node comes up RUNNING (NodeStateObserver).
 */
class NostrSender(val context: Context, val node: Node) {
    val scope: CoroutineScope get() = node.scope
    val _topics = MutableStateFlow<List<TopicInfo>>(emptyList())
    val _topicStates = MutableStateFlow<Map<String, TopicState>>(emptyMap())
    val messages = MutableStateFlow<Map<String, List<TopicMessage>>>(emptyMap())
    @JvmField val messageFlow = MutableSharedFlow<TopicMessage>(extraBufferCapacity = 64)
    val refreshJobs: MutableMap<String, Job> = ConcurrentHashMap()
    /** Topics subscribed, and the providers and whether a bootstrap peer is reached, over all of them. */
    val topicStats = MutableStateFlow(TopicStats(0, false))

    init {
        scope.launch { node.incoming.collect(NodeStateObserver(this@NostrSender, 0)) }
        scope.launch { node.state.collect(NodeStateObserver(this@NostrSender, 1)) }
    }

    fun storeMessage(topic: String, message: TopicMessage) {
        messages.value = messages.value + (topic to (messages.value[topic].orEmpty() + message))
    }

    fun updateTopicStats() {
        val states = _topicStates.value.values
        topicStats.value = TopicStats(states.sumOf { it.providerCount }, states.any { it.serverConnected })
    }

    private fun updateState(topic: String, change: (TopicState) -> TopicState) {
        _topicStates.value = _topicStates.value + (topic to change(_topicStates.value[topic] ?: TopicState()))
    }

    fun markSubscribing(topic: String) = updateState(topic) { it.copy(connectionState = ConnectionState.CONNECTING, error = null) }

    fun setTopicError(topic: String, error: String) = updateState(topic) { it.copy(connectionState = ConnectionState.ERROR, error = error) }

    fun addTopicState(topic: String) = updateState(topic) { it.copy(lastUpdated = System.currentTimeMillis()) }

    fun removeTopicState(topic: String) {
        _topicStates.value = _topicStates.value - topic
        refreshJobs.remove(topic)?.cancel()
    }

    /** Asks the node for the topic's peers and providers again, and records them. */
    suspend fun refreshPeers(topic: String) {
        val p2pNode = node.p2pNode ?: return
        p2pNode.refreshTopicPeers(topic)
        val peers = JSONArray(p2pNode.getTopicPeers(topic)).let { a -> List(a.length()) { a.getString(it) } }
        val stats = JSONObject(p2pNode.getTopicStats(topic))
        val parsed = TopicStats(stats.optInt("providerCount"), stats.optBoolean("serverConnected"))
        updateState(topic) {
            it.copy(
                connectionState = if (peers.isEmpty()) ConnectionState.CONNECTING else ConnectionState.CONNECTED,
                meshPeerCount = stats.optInt("meshPeerCount", peers.size), providerCount = parsed.providerCount,
                serverConnected = parsed.serverConnected, peers = peers, lastUpdated = System.currentTimeMillis(),
            )
        }
        updateTopicStats()
    }

    /** Joins every known topic again once the node is RUNNING. */
    suspend fun onNodeStarted() {
        for (topicInfo in _topics.value.toList()) {
            val result = node.subscribe(topicInfo.name)
            if (result.isSuccess) {
                addTopicState(topicInfo.name)
                node.announce(topicInfo.name)
            } else {
                setTopicError(topicInfo.name, result.exceptionOrNull()?.message ?: "Subscription failed")
            }
        }
        AppLog.info("P2P topics resumed: ${_topics.value.size}")
    }

    // What the chat calls for group and geohash topics
    fun hasTopic(topic: String): Boolean = _topics.value.any { it.name == topic }

    fun addTopic(topic: String) {
        if (!hasTopic(topic)) _topics.value = _topics.value + TopicInfo(topic)
    }

    @JvmName("subscribe")

    suspend fun subscribe(topic: String, peerId: String? = null, resubscribe: Boolean = false): Result<Unit> = subscribeTopic(topic)

    suspend fun unsubscribe(topic: String): Result<Unit> = unsubscribeTopic(topic)

    /** Keeps a joined topic warm: announces and refreshes its peers every 5 s until it is left. */
    fun resubscribe(topic: String) {
        if (refreshJobs[topic]?.isActive != true) refreshJobs[topic] = scope.launch { continuousRefresh(topic) }
    }

    // What the chat's topic jobs call (P2pSubscriptionCollector, GeohashSubscriptionCoroutine, BroadcastPresenceJob, P2PRefreshAction)
    /** Whether the node is in the topic's pubsub mesh. */
    fun isJoined(topic: String): Boolean = topic in node.subscribedTopics

    /** Joins the topic's pubsub mesh on the node. */
    suspend fun join(topic: String): Result<Unit> = node.subscribe(topic)

    /** Keeps a subscribed topic, so it is joined again each time the node runs again. */
    fun markSubscribed(topic: String) {
        addTopic(topic)
        addTopicState(topic)
    }

    /** Looks for the topic's peers (30 s) in the background. */
    fun discoverPeers(topic: String) {
        scope.launch { discoverTopic(topic) }
    }

    fun startContinuousRefresh(topic: String) = resubscribe(topic)

    /**
     * Makes this node present in [topic]: joins it if needed and announces itself as its provider,
     * which is how the topic's peers find it; with [refresh] the topic's peers are asked for again.
     */
    suspend fun broadcastPresence(topic: String, nickname: String, refresh: Boolean) {
        if (!isJoined(topic)) join(topic).getOrThrow()
        node.announce(topic)
        if (refresh) refreshPeers(topic)
        AppLog.debug("P2P presence in $topic as $nickname")
    }

    /** The manual refresh of a geohash topic: announce, then ask for its peers again. */
    suspend fun refreshGeohash(topic: String) {
        node.announce(topic)
        refreshPeers(topic)
    }

    @JvmName("startNode")

    suspend fun startNode(unused: Any? = null, unused2: Any? = null): Result<Unit> = node.startNode()

    @JvmName("stop")

    suspend fun stop(unused: Any? = null): Result<Unit> = node.stopNode()

    @JvmName("restart")

    suspend fun restart(unused: Any? = null): Result<Unit> = node.reset()

    companion object {
        @Volatile
        private var instance: NostrSender? = null

        @JvmStatic
        fun getInstance(context: Context, node: Node): NostrSender =
            instance?.takeIf { it.node === node } ?: synchronized(this) {
                instance?.takeIf { it.node === node } ?: NostrSender(context.applicationContext, node).also { instance = it }
            }

        @JvmStatic
        fun addMessage(sender: NostrSender, topic: String, message: TopicMessage) = sender.storeMessage(topic, message)
    }
}
