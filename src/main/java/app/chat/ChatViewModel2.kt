package app.chat

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.model.ChatMessage
import com.pelrofen.zemzeme.geohash.LocationChannelManager
import com.pelrofen.zemzeme.nostr.GeohashAliasRegistry
import com.pelrofen.zemzeme.nostr.GeohashConversationRegistry
import com.pelrofen.zemzeme.nostr.NostrEvent
import com.pelrofen.zemzeme.nostr.NostrIdentity
import com.pelrofen.zemzeme.nostr.NostrIdentityBridge
import com.pelrofen.zemzeme.nostr.NostrProtocol
import com.pelrofen.zemzeme.nostr.NostrRelayManager
import kotlinx.coroutines.CoroutineScope
import transport.TransportSettings
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.SharingStarted
import app.p2p.AppPreferences
import app.p2p.NostrSender
import app.p2p.P2PManager
import com.pelrofen.zemzeme.geohash.ChannelID
import com.pelrofen.zemzeme.geohash.GeohashBookmarksStore
import kotlinx.coroutines.launch
import java.util.Date
import java.util.concurrent.ConcurrentHashMap

/**
 * Location channels over Nostr: what the relays deliver for a geohash (channel messages under
 * "geo:<geohash>", the people seen there, private messages from gift wraps) and the presence
 * heartbeat. [GeohashViewModel] adds joining a channel and sending to it.
 */
open class ChatViewModel2(application: Application) : AndroidViewModel(application) {
    /** The relay connections. */
    @JvmField val subscriptionManager: NostrRelayManager = NostrRelayManager.getInstance(application)
    @JvmField val relayManager: NostrRelayManager = subscriptionManager

    /** The location channels of where the phone is. */
    val locationManager: LocationChannelManager? = LocationChannelManager.getInstance(application)

    init {
        // The presence heartbeat follows the channels of where the phone is.
        viewModelScope.launch { ChannelCollectJob(this@ChatViewModel2).run() }
        // The relays follow the stored switch ("nostr_enabled"): on connects, off keeps them closed.
        NostrRelayManager.setEnabled(TransportSettings(application).getConfig().nostrEnabled)
    }

    /** The user's nickname, as the chat keeps it. */
    fun nickname(): String? =
        getApplication<Application>().getSharedPreferences("bitchat_prefs", 0).getString("nickname", null)

    fun identityContext(): Context = getApplication()

    /** Channel messages by key ("geo:<geohash>"), oldest first. */
    inner class GeohashMessageStore {
        private val _messages = MutableStateFlow<Map<String, List<ChatMessage>>>(emptyMap())
        val messages: StateFlow<Map<String, List<ChatMessage>>> = _messages.asStateFlow()

        fun addMessage(key: String, message: ChatMessage) {
            _messages.update { it + (key to (it[key].orEmpty() + message).sortedBy { m -> m.timestamp }) }
        }

        fun send(key: String, message: ChatMessage) = addMessage(key, message)

        /** Empties the list [key]; takes the message [id] off every list. */
        fun clear(key: String) = _messages.update { it - key }
        fun remove(id: String) = _messages.update { all -> all.mapValues { (_, list) -> list.filterNot { it.id == id } } }
    }

    @JvmField val messageStore = GeohashMessageStore()
    @JvmField val geohashFetcher: GeohashMessageStore = messageStore
    @JvmField val messenger: GeohashMessageStore = messageStore

    private val _geohashPeople = MutableStateFlow<Map<String, Map<String, GeoPerson>>>(emptyMap())

    /** The people seen in each geohash channel, by public key. */
    val geohashPeople: StateFlow<Map<String, Map<String, GeoPerson>>> = _geohashPeople.asStateFlow()

    private val _privateChats = MutableStateFlow<Map<String, List<ChatMessage>>>(emptyMap())

    /** Private messages with channel members, by conversation ("nostr_<16 hex of their key>"). */
    val privateChats: StateFlow<Map<String, List<ChatMessage>>> = _privateChats.asStateFlow()

    private val ownEvents: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /** "nickname#abcd": a name with the last four hex digits of the sender's key. */
    protected fun displayName(event: NostrEvent): String =
        (event.tagValue("n") ?: "anon") + "#" + event.pubkey.takeLast(4)

    /** Channel events: a message is stored under its geohash, and its sender listed there. */
    inner class Listener {
        fun onEvent(event: NostrEvent, geohash: String) {
            if (event.tagValue("g") != geohash || !ownEvents.add(event.id)) return
            if (blockedUsersStore.isBlocked(event.pubkey)) return
            val mine = event.pubkey == NostrIdentityBridge.deriveIdentity(geohash, identityContext()).publicKeyHex
            if (!mine) {
                val person = GeoPerson(event.pubkey, displayName(event), Date(event.createdAt * 1000), TransportType.NOSTR)
                _geohashPeople.update { it + (geohash to (it[geohash].orEmpty() + (event.pubkey to person))) }
            }
            if (event.kind == NostrProtocol.KIND_GEOHASH) {
                // Geohash media (MEDIA): a file packet, sealed for a group ("encmedia:") or plain ("bitchat1:"), is saved and shown as media; its own shows already.
                val file = mediaPacket(event.content, geohash)?.let { app.mesh.FilePayloadDecoder.decode(it) }
                if (file != null && mine) return
                val message = if (file == null) ChatMessage(sender = displayName(event), content = event.content, timestamp = Date(event.createdAt * 1000))
                    else ChatMessage(sender = displayName(event), content = app.mesh.MediaFiles.saveIncomingFile(identityContext(), file),
                        type = app.mesh.MediaFiles.getMediaTypeForMime(file.mimeType), timestamp = Date(event.createdAt * 1000))
                launch(GeoChannelOpener(this@ChatViewModel2, geohash, message, null))
            }
        }
    }

    @JvmField val listener = Listener()

    private fun mediaPacket(content: String, geohash: String): ByteArray? = when {
        content.startsWith("encmedia:") -> com.pelrofen.zemzeme.crypto.GroupEncryptionManager.decryptBytes(geohash, content)
        content.startsWith("bitchat1:") -> runCatching { android.util.Base64.decode(content.removePrefix("bitchat1:"), android.util.Base64.URL_SAFE or android.util.Base64.NO_WRAP) }.getOrNull()
        else -> null
    }

    // People blocked in location channels (ActionTask kind 4): their events are dropped.
    @JvmField val blockedUsersStore = BlockedUsersStore(application.getSharedPreferences("geohash_channels", 0))

    /** Gift wraps to this phone's identity in a geohash: each opened one is a private message. */
    inner class GiftWrapReceiver {
        fun onGiftWrap(event: NostrEvent, geohash: String, identity: NostrIdentity) {
            val rumor = NostrProtocol.unwrapGiftWrap(event, identity) ?: return
            if (blockedUsersStore.isBlocked(rumor.pubkey)) return
            if (!ownEvents.add(rumor.id)) return
            val conversation = "nostr_" + rumor.pubkey.take(16)
            GeohashAliasRegistry.put(conversation, rumor.pubkey)
            if (geohash.isNotEmpty()) GeohashConversationRegistry.put(conversation, geohash)
            addPrivate(conversation, ChatMessage(sender = displayName(rumor), content = rumor.content, timestamp = Date(rumor.createdAt * 1000)))
        }
    }

    @JvmField val nostrHandler = GiftWrapReceiver()
    @JvmField val messageHandler: GiftWrapReceiver = nostrHandler

    protected fun addPrivate(conversation: String, message: ChatMessage) {
        _privateChats.update { it + (conversation to it[conversation].orEmpty() + message) }
    }

    /** Sends [content] privately to [conversation]'s member, gift-wrapped from this phone's identity in its geohash. */
    fun sendPrivateMessage(content: String, conversation: String) {
        val text = content.trim()
        val recipient = GeohashAliasRegistry.get(conversation) ?: conversation.takeIf { it.length == 64 } ?: return
        val geohash = GeohashConversationRegistry.get(conversation) ?: return
        if (text.isEmpty()) return
        val identity = NostrIdentityBridge.deriveIdentity(geohash, identityContext())
        relayManager.sendEvent(NostrProtocol.createPrivateMessageGiftWrap(text, recipient, identity, nickname()))
        addPrivate(conversation, ChatMessage(sender = nickname() ?: "anon", content = text, timestamp = Date()))
    }

    /** Announces this phone in [geohash] (the presence heartbeat). */
    fun broadcastPresence(geohash: String) {
        val event = NostrProtocol.createGeohashPresenceEvent(geohash,
            NostrIdentityBridge.deriveIdentity(geohash, identityContext()), nickname())
        ownEvents.add(event.id)
        relayManager.sendEventToGeohash(event, geohash, false, 5)
        // Over P2P too, while the node runs.
        if (p2pManager.isRunning()) viewModelScope.launch { BroadcastPresenceJob(this@ChatViewModel2, geohash, nickname() ?: "anon").run() }
    }

    /** Forgets people not seen for 5 minutes in [geohash]. */
    protected fun prunePeople(geohash: String) {
        val cutoff = System.currentTimeMillis() - 5 * 60_000L
        _geohashPeople.update { it + (geohash to it[geohash].orEmpty().filterValues { p -> p.lastSeen.time >= cutoff }) }
    }

    // P2P (issue 9): the node, its topic manager and the topics the chat is in, for the channel's P2P path and presence
    val p2pManager: P2PManager get() = P2PManager.getInstance(getApplication())
    val p2pTransport: NostrSender get() = NostrSender.getInstance(getApplication(), p2pManager.getNode())
    val p2pConfig = AppPreferences(application)

    /** The topics joined when the node runs: the groups' topics, the bookmarked geohashes, the selected channel's. */
    inner class ChatTopics {
        val groupTopics: StateFlow<List<String>> = p2pTransport._topics.map { topics -> topics.map { it.name } }
            .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
        val geohashTopics: StateFlow<List<String>> = GeohashBookmarksStore.getInstance(getApplication()).bookmarks
        val selectedChannel: StateFlow<ChannelID> = locationManager?.getSelectedChannel() ?: MutableStateFlow(ChannelID.Mesh)
    }

    val chatState by lazy { ChatTopics() }

    init {
        // Messages heard on the chat's topics show in their channel ("geo:<topic>"), from the sender's P2P name.
        viewModelScope.launch {
            p2pTransport.messageFlow.collect { m ->
                val name = p2p.PeerDirectory.nickname("p2p:${m.senderID}") ?: "p2p:${m.senderID.take(8)}…"
                this@ChatViewModel2.launch(GeoChannelOpener(this@ChatViewModel2, m.topicName, ChatMessage(sender = name, content = m.content, timestamp = Date(m.timestamp)), null))
            }
        }
    }

    /** Runs one of the coroutine bodies (a compiled suspend lambda) in this view model's scope. */
    @Suppress("UNCHECKED_CAST")
    protected fun launch(body: Any) = viewModelScope.launch(block = body as suspend CoroutineScope.() -> Unit)

    /** Marks an event this phone sent, so its echo from the relay isn't shown again. */
    protected fun markOwn(event: NostrEvent) {
        ownEvents.add(event.id)
    }
}
