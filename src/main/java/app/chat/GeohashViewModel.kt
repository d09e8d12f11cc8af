package app.chat

import android.app.Application
import app.model.ChatMessage
import com.pelrofen.zemzeme.crypto.GroupEncryptionManager
import com.pelrofen.zemzeme.geohash.ChannelID
import com.pelrofen.zemzeme.geohash.GeohashChannel
import com.pelrofen.zemzeme.geohash.GeohashChannelLevel
import com.pelrofen.zemzeme.nostr.LocationNotesManager
import com.pelrofen.zemzeme.nostr.NostrIdentityBridge
import com.pelrofen.zemzeme.nostr.NostrProtocol
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import transport.TransportSettings
import app.p2p.publishMessage
import java.util.Date
import java.util.concurrent.atomic.AtomicInteger

/**
 * The open location channel: joining it (its Nostr subscriptions, the alias of this phone's
 * identity there, presence, the people list refreshed every 30 s) and sending to it.
 */
class GeohashViewModel(application: Application) : ChatViewModel2(application) {
    val subscriptionCounter = AtomicInteger()
    var geohashSubscriptionId: String? = null
    var dmSubscriptionId: String? = null
    val transportSettings = TransportSettings(application)
    /** The password groups: their channels are geohash channels named by the group's tag. */
    val groupStore = GroupStore(application)

    private val _currentGeohash = MutableStateFlow<String?>(null)

    /** The geohash of the joined channel, or null. */
    val currentGeohash: StateFlow<String?> = _currentGeohash.asStateFlow()

    /** The people list of the joined channel, refreshed every 30 s. */
    private val _people = MutableStateFlow<List<GeoPerson>>(emptyList())
    val geohashPeopleList: StateFlow<List<GeoPerson>> = _people.asStateFlow()

    val geohashes: GeohashViewModel get() = this

    private var refreshJob: Job? = null

    // P2P: the chat's topics are joined each time the node runs, and the nearby area's as the phone moves
    init {
        viewModelScope.launch { subscribeGeohashes(this@GeohashViewModel) }
        locationManager?.let { m -> viewModelScope.launch { m.availableChannels.collect(GeohashAutoSubscriber(this@GeohashViewModel)) } }
    }

    // Location channels: the channel selected in the location channel manager is joined here.
    val locationChannelManager get() = locationManager

    init {
        viewModelScope.launch { LocationChannelCollector() }
    }

    fun getCurrentGeohash(): String? = _currentGeohash.value

    fun refreshGeohashPeople() {
        val geohash = _currentGeohash.value ?: return
        prunePeople(geohash)
        _people.value = geohashPeople.value[geohash].orEmpty().values.sortedByDescending { it.lastSeen }
    }

    /** Joins a location channel (the mesh leaves the joined one): subscribes, announces, starts the people refresh. */
    fun joinChannel(channel: ChannelID) {
        geohashSubscriptionId?.let { relayManager.unsubscribe(it) }
        dmSubscriptionId?.let { relayManager.unsubscribe(it) }
        geohashSubscriptionId = null
        dmSubscriptionId = null
        refreshJob?.cancel()
        val geohash = (channel as? ChannelID.Location)?.channel?.geohash
        _currentGeohash.value = geohash
        _people.value = emptyList()
        if (geohash == null) return
        // Its Nostr subscriptions (channel events of the last hour, gift wraps of the last 48 h), the alias, and its P2P topic.
        launch(GeohashSubscriptionCoroutine(channel, this))
        // The channel's location notes load with it.
        launch(GeohashSetCoroutine(LocationNotesManager.shared, geohash, null))
        if (geohashSubscriptionId != null) broadcastPresence(geohash)
        refreshJob = viewModelScope.launch {
            delay(1000)
            refreshGeohashPeople()
            geohashRefreshJob(this@GeohashViewModel)
        }
    }

    /** Sends [content] to the joined channel and shows it there; blank text isn't sent. */
    fun sendMessage(content: String) {
        val text = content.trim()
        val geohash = _currentGeohash.value ?: return
        if (text.isEmpty()) return
        // In an unlocked password group the text goes out (and is kept) sealed with the group's key.
        val content = if (GroupEncryptionManager.isUnlocked(geohash)) GroupEncryptionManager.encrypt(geohash, text) ?: return else text
        val event = NostrProtocol.createEphemeralGeohashEvent(content, geohash,
            NostrIdentityBridge.deriveIdentity(geohash, identityContext()), nickname(), false)
        markOwn(event)
        relayManager.sendEventToGeohash(event, geohash, false, 5)
        // Over the channel's P2P topic too while the node runs (as GeohashMediaSendJob sends media).
        if (transportSettings.getConfig().p2pEnabled && p2pManager.state.value == app.p2p.ConnectionState2.RUNNING)
            viewModelScope.launch { p2pTransport.publishMessage(geohash, content) }
        launch(GeohashLogAction(this, GeohashChannel(channelLevel(geohash), geohash),
            ChatMessage(sender = nickname() ?: "anon", content = content, timestamp = Date()), null))
    }

    /** The messages of the joined channel. */
    fun channelMessages(): List<ChatMessage> = _currentGeohash.value?.let { messageStore.messages.value["geo:$it"] }.orEmpty()

    /** The level whose geohash length this is (REGION is 2 characters, each level one more). */
    private fun channelLevel(geohash: String) = GeohashChannelLevel.values().let { it[(geohash.length - 2).coerceIn(0, it.size - 1)] }

    // ---- blocking a person of the joined channel by nickname (ActionTask kind 4) ----
    /** The pubkey of the person of the joined channel shown as [nickname], or null. */
    fun findPubkeyByNickname(nickname: String): String? = _people.value.firstOrNull { it.displayName == nickname }?.id

    /** Takes blocked people off the joined channel's people list. */
    fun updateReactiveParticipantCounts() {
        _people.value = _people.value.filterNot { blockedUsersStore.isBlocked(it.id) }
    }

    /** Notices shown in the joined channel. */
    inner class MessageSink {
        fun addMessage(message: ChatMessage) {
            _currentGeohash.value?.let { messageStore.addMessage("geo:$it", message) }
        }
    }

    val messageSink = MessageSink()
}
