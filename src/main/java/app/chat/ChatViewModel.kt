package app.chat

import android.app.Application
import android.content.Context
import androidx.lifecycle.viewModelScope
import com.pelrofen.zemzeme.geohash.LocationChannelManager
import kotlinx.coroutines.launch
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.ble.advertise.MeshMessage
import kotlinx.coroutines.launch
import app.ble.advertise.GattRepositoryHolder
import app.model.ChatMessage
import app.model.DeliveryStatus
import com.pelrofen.zemzeme.geohash.ChannelID
import com.pelrofen.zemzeme.crypto.GroupEncryptionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import com.pelrofen.zemzeme.identity.SecureIdentityStateManager
import java.util.Date
import java.util.concurrent.atomic.AtomicInteger

/** The chat screen's view model: the user's nickname, what the main screen has open, and the chats. */
class ChatViewModel(
    application: Application,
    val meshService: GattRepositoryHolder
) : AndroidViewModel(application) {

    /** Chooses the open group; null closes it. */
    inner class GroupSelector {
        fun select(groupId: String?) {
            state.selectedGroup.value = groupId
        }
    }

    /** What the chat screen shows: messages, peers, the open conversation and the panels. */
    val state = ChatViewState(viewModelScope)
    val groupSelector = GroupSelector()

    /** Peers' fingerprints and the ones the user verified. */
    val fingerprintManager = FingerprintManager(SecureIdentityStateManager(application), meshService.peerRepository)

    /** Each emission sends the user back to nickname setup. */
    val appStart = MutableSharedFlow<Unit>()

    private val _nickname = MutableStateFlow(
        application.getSharedPreferences("bitchat_prefs", 0).getString("nickname", null)
    )
    val nickname: StateFlow<String?> = _nickname.asStateFlow()

    private val _chatActive = MutableStateFlow(false)
    val chatActive: StateFlow<Boolean> = _chatActive.asStateFlow()

    /** Set when the peer list was closed to show a verification, so it reopens afterwards. */
    var verificationPending = false

    fun setNickname(nickname: String) {
        _nickname.value = nickname
        state.setNickname(nickname)
    }

    fun setChatActive(active: Boolean) {
        _chatActive.value = active
    }

    /** Opens a channel: the mesh is the main chat, so choosing it closes any named channel. */
    fun selectChannel(channel: ChannelID) {
        state.setActiveChannel(channel)
        state.selectedChannel.value = when (channel) {
            ChannelID.Mesh -> null
            is ChannelID.Location -> channel.channel.geohash
        }
        state.setCurrentGeohash(state.selectedChannel.value)
        // The location channel view model joins what the manager selects too (LocationChannelCollector): one join a channel.
        if (state.selectedChannel.value != geohashViewModel.getCurrentGeohash()) geohashViewModel.joinChannel(channel)
    }

    fun closeConversation() {
        state.selectedPeerId.value = null
        state.setPrivateChat(null)
        state.selectedChannel.value = null
    }

    /** Re-reads what is stored, so the screen shows the latest saved state. */
    fun refresh() {
        _nickname.value = getApplication<Application>().getSharedPreferences("bitchat_prefs", 0)
            .getString("nickname", _nickname.value)
        state.setNickname(_nickname.value)
    }

    // Mesh receive path (issue 5): what the mesh hands on (GattServerStartJob) goes to the chat,
    // and so do the peers in reach and their nicknames.
    init {
        viewModelScope.launch(block = GattServerStartJob(this))
        viewModelScope.launch {
            meshService.peerNicknames.collect { names ->
                names.forEach { (peerID, nickname) -> state.addPeerNickname(peerID, nickname) }
            }
        }
        // The peers in reach, and whether there is any (MeshEventHandler).
        viewModelScope.launch(block = RelayConnectJob(this))
        // How far each file sent over the mesh got (MeshEventHandler's progress mode).
        viewModelScope.launch { GattRepositoryHolder.progressEvents.collect(MeshEventHandler(this@ChatViewModel, 4)) }
    }

    fun onGattEvent(event: MeshMessage) {
        event.ackFor?.let { return didReceiveDeliveryAck(it, event.sender) }
        event.readFor?.let { return didReceiveReadReceipt(it, event.sender) }
        // A peer's favorite notice (what onFavorite sends) is a contact request, not a message.
        if (event.privatePeerID != null && (event.content.startsWith("[FAVORITED]") || event.content.startsWith("[UNFAVORITED]")))
            return onFavoriteNotice(event.senderPeerID, event.sender, event.content.startsWith("[FAVORITED]"))
        // Mesh media (MEDIA): a file from a peer is saved and shown as media.
        event.file?.let { f -> return didReceiveMessage(ChatMessage(sender = event.sender, content = app.mesh.MediaFiles.saveIncomingFile(getApplication(), f),
            type = app.mesh.MediaFiles.getMediaTypeForMime(f.mimeType), timestamp = event.timestamp, isPrivate = event.privatePeerID != null,
            senderPeerID = event.senderPeerID)) }
        didReceiveMessage(ChatMessage(id = event.messageId ?: java.util.UUID.randomUUID().toString().uppercase(),
            sender = event.sender, content = event.content, timestamp = event.timestamp,
            isPrivate = event.privatePeerID != null, senderPeerID = event.senderPeerID))
    }

    // ---- chat: messages, commands, private chats, blocking ----

    /** The public and private messages, and which peers are blocked. */
    val messageStore = MessageStore(this)

    /** Slash commands: suggestions while typing, and running them on send. */
    val commandProcessor = InputSuggestionsHolder(this)

    /** Numbers ids of messages that arrive in the same millisecond. */
    val messageCounter = AtomicInteger()

    /** The screen's own handle on the state the input and the list read. */
    val messageState: ChatViewState get() = state

    /** The channel the chat is in. */
    val channelId: StateFlow<ChannelID> get() = state.activeChannelFlow

    /** The text in the input field, as the user types it. */
    val inputText = MutableStateFlow("")

    init {
        state.setNickname(_nickname.value)
        state.setPeerId(meshService.myPeerID)
        messageStore.loadBlocked()
        viewModelScope.launch { DelayedRefresh(this@ChatViewModel).invoke(this) }
    }

    /** Some time after start, re-reads what is stored (the nickname may have been set meanwhile). */
    fun performDelayedRefresh() = refresh()

    /** Opens the private chat with the peer who goes by a nickname. */
    inner class NicknameRouter {
        fun openChat(nickname: String) {
            state.peerNicknamesFlow.value.entries.firstOrNull { it.value == nickname }?.let { startPrivateChat(it.key) }
        }
    }

    val nicknameRouter = NicknameRouter()

    /** Set when a private chat was asked for from a list, so the list closes. */
    var privateChatRequested = false

    /** The unread counts the app shows (the launcher badge total). */
    val notifications get() = state

    /** Selects a peer in a list: its private chat opens. */
    fun selectPeer(peerID: String) = startPrivateChat(peerID)

    fun getNickname(): String = _nickname.value?.takeIf { it.isNotBlank() } ?: "anon${meshService.myPeerID.take(4)}"

    /**
     * Sends what the user typed: a slash command runs, text goes to the open private chat or,
     * with none open, to everyone on the mesh. Blank text sends nothing.
     */
    fun sendMessage(content: String) {
        val text = content.trim()
        if (text.isEmpty()) return
        if (text.startsWith("/")) {
            commandProcessor.process(text)
            return
        }
        val peer = state.selectedPeerId.value
        if (peer != null) {
            sendPrivateMessage(text, peer)
            return
        }
        if (geohashViewModel.getCurrentGeohash() != null) {
            geohashViewModel.sendMessage(text)
            return
        }
        val mentions = parseMentions(text)
        val message = ChatMessage(
            sender = getNickname(),
            content = text,
            timestamp = Date(),
            senderPeerID = meshService.myPeerID,
            mentions = mentions.ifEmpty { null },
        )
        messageStore.addMessage(message)
        meshService.sendMessage(text, mentions, null)
    }

    /** Sends a private message to [peerID] and keeps it in that chat until its delivery ack. */
    fun sendPrivateMessage(content: String, peerID: String) {
        // A location channel member's chat goes over Nostr, gift-wrapped (issue 8).
        if (peerID.startsWith("nostr_")) return geohashViewModel.sendPrivateMessage(content, peerID)
        val recipient = state.peerNicknamesFlow.value[peerID] ?: peerID
        val message = ChatMessage(
            sender = getNickname(),
            content = content,
            timestamp = Date(),
            isPrivate = true,
            recipientNickname = recipient,
            senderPeerID = meshService.myPeerID,
            deliveryStatus = DeliveryStatus.Sending,
        )
        messageStore.addPrivateMessage(peerID, message)
        // P2P (issue 9): a "p2p:" peer's message goes over the node, and shows failed when the node can't send it.
        if (peerID.startsWith("p2p:")) {
            viewModelScope.launch {
                val sent = app.p2p.P2PManager.getInstance(getApplication()).sendDirectMessage(peerID.removePrefix("p2p:"), content, meshService.nickname(), message.id)
                messageStore.updateDeliveryStatus(message.id, if (sent) DeliveryStatus.Sent else DeliveryStatus.Failed("P2P DM failed"))
            }
            return
        }
        PeerMessageSender(commandProcessor, meshService).invoke(content, peerID, recipient, message.id)
        messageStore.updateDeliveryStatus(message.id, DeliveryStatus.Sent)
    }

    /** "@name" words of a message, without the "@". */
    fun parseMentions(content: String): List<String> =
        Regex("@([\\p{L}0-9_]+)").findAll(content).map { it.groupValues[1] }.distinct().toList()

    /**
     * A message the mesh delivered: a private one goes to the sender's chat (with a delivery ack
     * back), any other to the public list. A blocked sender's stay hidden while blocked.
     */
    fun didReceiveMessage(message: ChatMessage) {
        val peer = message.senderPeerID
        if (peer != null) state.addPeerNickname(peer, message.sender)
        messageStore.addMessage(message, false)
        if (message.isPrivate && peer != null) receiptSender.sendDeliveryAck(message.id, peer)
    }

    /** The peer confirmed it received [messageID]. */
    fun didReceiveDeliveryAck(messageID: String, peerNickname: String) {
        messageStore.updateDeliveryStatus(messageID, DeliveryStatus.Delivered(peerNickname, Date()))
    }

    /** The peer read [messageID]. */
    fun didReceiveReadReceipt(messageID: String, peerNickname: String) {
        messageStore.updateDeliveryStatus(messageID, DeliveryStatus.Read(peerNickname, Date()))
    }

    /** Opens the private chat with [peerID] (a mesh, "p2p:" or "nostr_" peer) and marks it read. */
    fun startPrivateChat(peerID: String) {
        if (messageStore.isBlocked(peerID)) return
        @Suppress("UNCHECKED_CAST")
        viewModelScope.launch(block = PrivateChatPeerSelector(null, peerID, this) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
    }

    /** The open private chat. */
    inner class PrivateChatManager {
        /** Opens the chat with [peerID] in [context]; false when the peer is blocked. */
        fun openChat(peerID: String, context: ChatViewState): Boolean {
            if (messageStore.isBlocked(peerID)) return false
            context.selectedPeerId.value = peerID
            context.setPrivateChat(peerID)
            return true
        }
    }

    val privateChatManager = PrivateChatManager()
    val chatContext: ChatViewState get() = state

    /** Who the private chat is with, for what the session sends next. */
    class SessionState {
        var currentPrivatePeer: String? = null
    }

    val sessionState = SessionState()

    /** The private chat with [peerID] is shown: its messages are no longer unread. */
    fun loadPrivateChat(peerID: String) {
        state.setUnreadPrivateChats(state.unreadPrivateChatsFlow.value - peerID)
        // The peer's messages not read before are read now: the peer gets a read receipt for each.
        val seen = verification.VerificationStore.getInstance(getApplication())
        messageStore.privateChats()[peerID].orEmpty().filter { it.senderPeerID == peerID && !seen.hasRead(it.id) }
            .forEach { receiptSender.sendReadReceipt(it.id, peerID) }
    }

    /** A "p2p:" peer: its chat is a private chat under that id. */
    fun selectP2pPeer(peerID: String) {
        if (privateChatManager.openChat(peerID, chatContext)) loadPrivateChat(peerID)
    }

    /** A "nostr_" peer: its chat is listed even before a message arrives. */
    fun handleNostrPeer(peerID: String) {
        if (peerID !in state.getPrivateChats()) state.setPrivateChats(state.getPrivateChats() + (peerID to emptyList()))
    }

    fun appContext(): android.content.Context = getApplication()

    fun openPrivateChat(peerID: String) = startPrivateChat(peerID)

    fun endPrivateChat() {
        state.selectedPeerId.value = null
        state.setPrivateChat(null)
    }

    /** Deletes a message on this phone only. */
    fun removeMessage(messageID: String) = messageStore.removeMessage(messageID)

    /** Runs a slash command (as typed). */
    fun handleCommand(command: String) {
        commandProcessor.process(command)
    }

    /** The input changed: slash commands get suggestions, an "@" word gets nickname suggestions. */
    fun onInputTextChanged(text: String) {
        inputText.value = text
        commandProcessor.updateSuggestions(text)
    }

    /** A local notice in the open chat, from "system". */
    fun addSystemMessage(text: String) {
        val message = ChatMessage(sender = "system", content = text, timestamp = Date())
        val peer = state.selectedPeerId.value
        if (peer != null) messageStore.addPrivateMessage(peer, message)
        else if (shownGeohash() != null) geohashViewModel.messageSink.addMessage(message) else messageStore.addMessage(message)
    }

    /**
     * A voice note, picture or file the user picked ([path]) shows in the chat as it goes out;
     * [peer] is the private chat it goes to, else the public one.
     */
    fun sendVoiceNote(peer: String?, channel: String?, path: String) = addMediaMessage(app.model.MessageType2.Audio, peer, path)
    fun sendImageNote(peer: String?, channel: String?, path: String) = addMediaMessage(app.model.MessageType2.Image, peer, path)
    fun sendFileNote(peer: String?, channel: String?, path: String) = addMediaMessage(app.model.MessageType2.File, peer, path)

    private fun addMediaMessage(type: app.model.MessageType2, picked: String?, path: String) {
        // The private chat's input names no peer: the open private chat is the one the file goes to.
        val peer = picked ?: state.selectedPeerId.value
        // Geohash media (MEDIA): in a location channel or group the file goes out there (GeohashMediaSendJob).
        val location = (state.activeChannelFlow.value as? ChannelID.Location)?.channel
        if (peer == null && location != null) {
            val mime = app.mesh.MediaFiles.getMimeTypeForExtension(path.substringAfterLast('.', ""))
            viewModelScope.launch(Dispatchers.IO) { GeohashMediaSendJob(path, geohashViewModel, location, getNickname(), null, type, mime).run() }
            return
        }
        val message = ChatMessage(sender = getNickname(), content = path, type = type, timestamp = Date(),
            isPrivate = peer != null, senderPeerID = meshService.myPeerID)
        if (peer != null) messageStore.addPrivateMessage(peer, message) else messageStore.addMessage(message)
        // Mesh media (MEDIA): in the mesh chat the file goes to every peer as a file packet, in a mesh peer's private chat
        // to that peer alone; to a P2P peer over the P2P node.
        val file = java.io.File(path)
        viewModelScope.launch(Dispatchers.IO) {
            val info = app.model.FileInfo(file.name, file.length(), app.mesh.MediaFiles.getMimeTypeForExtension(file.extension), file.readBytes())
            // Its fragments' progress shows on the message (MeshEventHandler's progress mode).
            if (peer == null || !peer.startsWith("p2p:") && !peer.startsWith("nostr_")) meshService.sendFileBroadcast(info, peer).let { id ->
                synchronized(deliveryTracker.pendingByTransfer) { deliveryTracker.pendingByTransfer[id] = message.id; deliveryTracker.transferByMessage[message.id] = id }
            }
            else if (peer.startsWith("p2p:")) app.p2p.P2PManager.getInstance(getApplication()).sendMedia(peer.removePrefix("p2p:"), info, null, getNickname(), peer, null)
        }
    }

    /** Stops a media message that is still going out, and takes it off the chat. */
    fun cancelMediaSend(message: ChatMessage) = removeMessage(message.id)

    /**
     * The shareable content Uri of the exported [file] for the app [appName] (a package), granted
     * to it for reading; null when the file is not among the app's shareable folders.
     */
    suspend fun resolve(file: String?, appName: String): android.net.Uri? = withContext(Dispatchers.IO) {
        val context: Context = getApplication()
        try {
            androidx.core.content.FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", java.io.File(file ?: return@withContext null))
                .also { context.grantUriPermission(appName, it, android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION) }
        } catch (e: IllegalArgumentException) {
            null
        }
    }
    // Password groups (GROUPS_QR): group tags, opening a group geohash, reading group messages.
    /** The characters of a random group tag (the geohash alphabet). */
    @JvmField val tagAlphabet = "0123456789bcdefghjkmnpqrstuvwxyz"

    /** Opens the geohash channel [geohash] (a group tag or a location), at the level its length gives. */
    fun selectGeohash(geohash: String) {
        val levels = com.pelrofen.zemzeme.geohash.GeohashChannelLevel.values()
        val level = levels.firstOrNull { it.precision == geohash.length } ?: levels.last()
        val channel = ChannelID.Location(com.pelrofen.zemzeme.geohash.GeohashChannel(level, geohash.lowercase()))
        // The location manager's selection follows, so the channel sheet's Mesh (or the place it last chose) leaves it.
        locationChannelManager?.select(channel)
        selectChannel(channel)
    }

    /** The group [groupId]'s password was accepted: its channel opens. */
    fun onVerified(groupId: String) {
        selectGeohash(groupId)
    }

    /** Makes a new group tag; with a [password] the group is protected and unlocked. */
    suspend fun createGroupTag(password: String?): String =
        withContext(Dispatchers.Default, RandomTagGenerator(null, password, this) as suspend CoroutineScope.() -> String)

    /** A group message's text: "enc:" content decrypted with the unlocked group's key, else null. */
    suspend fun parseGroupMessage(content: String?, groupId: String?): String? = withContext(Dispatchers.Default) {
        if (content == null || groupId == null) null else GroupEncryptionManager.decrypt(groupId, content)
    }

    // Location channels over Nostr (issue 8): the open channel's view model and its management side.
    @JvmField val geohashViewModel = GeohashViewModel(application)

    // The location channels opened by id, kept with the joined channels (ScreenAction kind 1).
    val channelStore: BlockedUsersStore get() = geohashViewModel.blockedUsersStore
    @JvmField val managementViewModel: ChatViewModel2 = geohashViewModel

    /** The location channel or group the chat shows ("geo:<geohash>" in [geohashViewModel]'s store), or null on the mesh. */
    fun shownGeohash(): String? = (state.activeChannelFlow.value as? ChannelID.Location)?.channel?.geohash

    init {
        // Private messages with location channel members ("nostr_" chats), both ways.
        viewModelScope.launch {
            geohashViewModel.privateChats.collect { chats ->
                chats.forEach { (peer, list) -> list.forEach { messageStore.addPrivateMessage(peer, it) } }
            }
        }
    }
    // ---- peers: info sheet, favorites, blocking ----

    /** What the peer info sheet reads about a peer. */
    val peerInfoHelper = PeerInfoHelper(this)

    /** Favorites [peerID], or takes the favorite back, and tells the peer. */
    fun onFavorite(peerID: String) {
        val favorite = !state.favoritePeersFlow.value.contains(peerID)
        state.setFavoritePeers(if (favorite) state.favoritePeersFlow.value + peerID else state.favoritePeersFlow.value - peerID)
        app.p2p.PeerFavorites.setOwnFavorite(peerID, favorite)
        val notice = if (favorite) "[FAVORITED]" else "[UNFAVORITED]"
        meshService.send(notice, peerID, state.peerNicknamesFlow.value[peerID] ?: peerID, java.util.UUID.randomUUID().toString())
    }

    /** Blocks [who] (a nickname or peer id): their messages hide until unblocked. */
    fun onBlock(who: String) = commandProcessor.process("/block $who")

    fun onUnblock(who: String) = commandProcessor.process("/unblock $who")
    // Location channels (LOCATION): the manager, the selected channel and teleport flag it feeds in, and geohash place names.
    val locationChannelManager: LocationChannelManager? = LocationChannelManager.getInstance(application)
    val isTeleported = MutableStateFlow(false)
    val locationSheetVisible = MutableStateFlow(false)
    private val _geohashNames = MutableStateFlow<Map<String, String>>(emptyMap())
    val geohashNames: StateFlow<Map<String, String>> = _geohashNames.asStateFlow()

    fun getContext(): Context = getApplication()

    fun updateGeohashName(geohash: String, name: String) {
        _geohashNames.value = _geohashNames.value + (geohash to name)
    }

    /** Opens the private chat with a person of a location channel. */
    fun openPeer(peerId: String) {
        state.selectedPeerId.value = peerId
    }

    init {
        viewModelScope.launch { teleportCollector() }
        viewModelScope.launch { locationChannelManager?.getSelectedChannel()?.collect(ChatStateCollector(this@ChatViewModel, 0)) }
    }

    // QR codes (GROUPS_QR): P2P peers added from a scanned code are kept, and looked up on the node.
    val peerStore = KnownPeerStore(application)

    init {
        val known = peerStore.knownPeers()
        state.setKnownPeers(known)
        known.forEach { key -> peerStore.nickname(key)?.let { state.addPeerNickname(key, it) } }
    }

    // P2P (issue 9): the manual P2P refresh (P2pRefreshTask) first clears the node's dial states
    inner class P2pDialState {
        fun reset() = app.p2p.P2PManager.getInstance(getApplication()).getNode().clearDialState()
    }

    val connectionState = P2pDialState()

    /** Asks the P2P node about the peer [key] ("p2p:<peer id>"), so it is dialled and its info comes in. */
    fun watchPeer(key: String) {
        viewModelScope.launch { app.p2p.P2PManager.getInstance(getApplication()).fetchPeerInfo(key.removePrefix("p2p:")) }
    }

    // Sidebar and conversation lists (CHAT part B): favorites from the list, the sidebar's peer
    // selection, clearing and deleting conversations, and the stored groups and DM peers.
    /** The peer picked in the sidebar; [peerManager] sets it. */
    @JvmField val selection = java.util.concurrent.atomic.AtomicReference<String?>()

    inner class PeerManager {
        fun select(peerID: String?) = selection.set(peerID)
    }

    @JvmField val peerManager = PeerManager()

    /** Favorites [peerID] or takes it back: a "p2p:" peer is told over P2P, a mesh peer on the mesh. */
    fun toggleFavorite(peerID: String) {
        if (!peerID.startsWith("p2p:")) return onFavorite(peerID)
        val favorite = !state.favoritePeersFlow.value.contains(peerID)
        state.setFavoritePeers(if (favorite) state.favoritePeersFlow.value + peerID else state.favoritePeersFlow.value - peerID)
        app.p2p.PeerFavorites.setOwnFavorite(peerID, favorite)
        viewModelScope.launch { SendFavoriteJob(this@ChatViewModel, peerID, favorite).run() }
    }

    /** Empties the messages of the channel or group [key]. */
    fun clearChannelMessages(key: String) = geohashViewModel.messageStore.clear("geo:$key")

    val dataManager = ChatDataManager(application.getSharedPreferences("bitchat_prefs", Context.MODE_PRIVATE))
    val joinedGroupsFlow = MutableStateFlow(dataManager.getJoinedGroups())

    /** Gives the conversation [key] (a group or a peer) the name [name], kept in the prefs. */
    fun rename(key: String, name: String) {
        dataManager.prefs.edit().putString("group_nick_$key", name).apply()
        state.setGroupNicknames(dataManager.getGroupNicknames())
    }

    /** IRC-style channels ("#name"), joined and selected through KeysetStore's channel role. */
    val channelManager = app.core3.KeysetStore().also {
        it.source = state
        it.name = MessageSink()
        it.store = BlockedUsersStore(dataManager.prefs)
        it.extra = LinkedHashMap<String, String>()
    }

    fun joinChannel(channel: String, password: String? = null): Boolean =
        channelManager.joinChannel(channel, password, meshService.myPeerID)

    init {
        state.setPrivateChatPeers(dataManager.getPrivateChatPeers())
        state.setGroupNicknames(dataManager.getGroupNicknames())
        state.setJoinedChannels(dataManager.prefs.getStringSet("joined_channels", emptySet()).orEmpty().toList())
    }

    // Chat callbacks (ChatCallback): incoming P2P messages, peers' keys and trust, the open conversation.
    private val p2pCallback = java.util.concurrent.atomic.AtomicReference<((app.p2p.P2pIncomingMessage) -> Unit)?>()

    init {
        @Suppress("UNCHECKED_CAST")
        p2pCallback.set(ChatCallback(this, 4) as (app.p2p.P2pIncomingMessage) -> Unit)
        val callback = p2pCallback
        app.p2p.P2PManager.getInstance(application).setMessageCallback { message -> callback.get()?.invoke(message) }
    }

    override fun onCleared() {
        p2pCallback.set(null)
        super.onCleared()
    }

    /** A peer's noise key, and whether the user verified its fingerprint. */
    class PeerKey(val keyBytes: ByteArray, val trusted: Boolean)

    /** The mesh peers in reach, by id. */
    val peerKeys: Map<String, PeerKey>
        get() = meshService.peerManager.peers.mapValues { (id, peer) ->
            val fingerprint = fingerprintManager.fingerprintRegistry().getFingerprintForPeer(id)
            PeerKey(peer.noisePublicKey, fingerprint != null && fingerprint in fingerprintManager.verifiedFingerprints.value)
        }

    /** A peer was heard from: a P2P peer is looked up on the node, so it is dialled. */
    fun refreshPeer(peerID: String) {
        if (peerID.startsWith("p2p:")) watchPeer(peerID)
    }

    /** The open private chat and the peers' names. */
    inner class Conversations {
        fun getSelectedChat(): String? = state.selectedPeerId.value
        fun updateNickname(peerID: String, nickname: String) = state.addPeerNickname(peerID, nickname)
    }

    val conversations = Conversations()

    /** Media transfers under way: the message each transfer carries (MeshEventHandler's progress mode). */
    inner class DeliveryTracker {
        val pendingByTransfer = LinkedHashMap<String, String>()
        val transferByMessage = LinkedHashMap<String, String>()
        val messageManager: MessageStore get() = messageStore
    }

    val deliveryTracker = DeliveryTracker()

    // QR scan tab (UiActionHandler kind 6): a scanned verification code of a peer in reach starts verifying it.
    fun startVerification(qr: verification.VerificationQr): Boolean {
        val peerID = meshService.peerManager.peers.entries
            .firstOrNull { GattRepositoryHolder.hex(it.value.noisePublicKey).equals(qr.noiseKeyHex, ignoreCase = true) }?.key
            ?: return false
        meshService.peerRepository.startVerification(peerID, qr.noiseKeyHex, qr.signKeyHex)
        return true
    }

    // Read receipts and delivery acks of private messages (CHAT part B).
    val receiptSender = MessageReceiptSender(meshService, IdentityStore(application.getSharedPreferences("read_receipts", Context.MODE_PRIVATE)),
        channelManager, messageStore, state, viewModelScope, state.messagesFlow, state.peersFlow, meshService.meshStatus, ChatCallback(this, 3))

    // Contact requests (the contact-request sheet, ZemzemeBottomSheetContent2): a peer's favorite notice not yet returned.
    /** The pending requests, by peer; and the peer whose sheet is open. */
    val contactRequests = MutableStateFlow<Map<String, app.model.ContactRequest>>(emptyMap())
    val contactRequestSheet = MutableStateFlow<String?>(null)

    /** [peerID] favorited this phone, or took it back: a favorite the user has not returned opens a request. */
    fun onFavoriteNotice(peerID: String, nickname: String, favorited: Boolean) {
        if (favorited && peerID !in state.favoritePeersFlow.value) {
            contactRequests.value = contactRequests.value + (peerID to app.model.ContactRequest(peerID, nickname, System.currentTimeMillis()))
            contactRequestSheet.value = peerID
        } else {
            contactRequests.value = contactRequests.value - peerID
        }
    }

    /** Favorites the peer back (which tells it), so the contact is mutual. */
    fun acceptContactRequest(request: app.model.ContactRequest) {
        if (request.peerID !in state.favoritePeersFlow.value) toggleFavorite(request.peerID)
        contactRequests.value = contactRequests.value - request.peerID
    }

    fun declineContactRequest(request: app.model.ContactRequest) {
        contactRequests.value = contactRequests.value - request.peerID
    }
    // The verification sheet (GROUPS_QR BottomSheetTabs): the open private chat's peer, the verified fingerprints, the peers' fingerprints
    val selectedPrivateChatPeer get() = state.selectedPeerId
    val verifiedFingerprints get() = fingerprintManager.verifiedFingerprints
    val repositoryHolder get() = meshService

}
