/*
 * Keeps the chat screen state, one MutableStateFlow per value. Most flows are private and exposed
 * as a read-only StateFlow, with a setter that replaces the whole value. Some flows are public and
 * mutable, so callers can also write them directly. The get and plain accessor functions return
 * the current .value snapshot rather than a stream. Because StateFlow drops a write whose value
 * equals the current one, setting an equal collection notifies no collector. addPeerNickname is
 * the one helper that builds its new value from the old one.
 */
package app.chat

import com.pelrofen.zemzeme.geohash.ChannelID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import app.callbacks.AppLog
import app.model.ChatMessage

/**
 * Holds the chat screen state as state flows.
 */
class ChatViewState(
    scope: CoroutineScope
) {
    /**
     * Replaced as a whole by setMessages; collectors receive each new list.
     */
    private val messages = MutableStateFlow<List<Any>>(emptyList())
    val messagesFlow = messages.asStateFlow()

    private val channels = MutableStateFlow<List<Any>>(emptyList())
    val channelsFlow = channels.asStateFlow()

    private val peerId = MutableStateFlow("")
    val peerIdFlow = peerId.asStateFlow()

    private val isLoading = MutableStateFlow(false)
    val isLoadingFlow = isLoading.asStateFlow()

    /**
     * Keyed by string and replaced as a whole by setChats; getChats returns the current snapshot.
     */
    private val chats = MutableStateFlow<Map<String, Any>>(emptyMap())
    val chatsFlow = chats.asStateFlow()

    private val currentGeohash = MutableStateFlow<String?>(null)
    val currentGeohashFlow = currentGeohash.asStateFlow()

    /**
     * Read as a snapshot by getPeers and replaced by setPeers.
     */
    private val peers = MutableStateFlow<Set<Any>>(emptySet())
    val peersFlow = peers.asStateFlow()

    private val connectedPeers = MutableStateFlow<Set<Any>>(emptySet())
    val connectedPeersFlow = connectedPeers.asStateFlow()

    private val nickname = MutableStateFlow<String?>(null)
    val nicknameFlow = nickname.asStateFlow()

    private val privateMessages = MutableStateFlow<Map<String, Any>>(emptyMap())
    val privateMessagesFlow = privateMessages.asStateFlow()

    private val unreadCounts = MutableStateFlow<Map<String, Any>>(emptyMap())
    val unreadCountsFlow = unreadCounts.asStateFlow()

    /**
     * Has no public flow, so its changes can only be seen through the getMutedPeers snapshot, not
     * collected.
     */
    private val mutedPeers = MutableStateFlow<Set<Any>>(emptySet())

    private val isNostrEnabled = MutableStateFlow(false)

    private val selectedChat = MutableStateFlow<String?>(null)
    val selectedChatFlow = selectedChat.asStateFlow()

    private val isPanelOpen = MutableStateFlow(false)
    val isPanelOpenFlow = isPanelOpen.asStateFlow()

    private val joinedChannels = MutableStateFlow<List<Any>>(emptyList())
    val joinedChannelsFlow = joinedChannels.asStateFlow()

    private val isSidebarOpen = MutableStateFlow(false)
    val isSidebarOpenFlow = isSidebarOpen.asStateFlow()

    private val bookmarkedChannels = MutableStateFlow<List<Any>>(emptyList())
    val bookmarkedChannelsFlow = bookmarkedChannels.asStateFlow()

    private val favoritePeers = MutableStateFlow<Set<Any>>(emptySet())
    val favoritePeersFlow = favoritePeers.asStateFlow()

    private val channelMembers = MutableStateFlow<Map<String, Any>>(emptyMap())
    val channelMembersFlow = channelMembers.asStateFlow()

    private val peerAvatars = MutableStateFlow<Map<String, Any>>(emptyMap())
    val peerAvatarsFlow = peerAvatars.asStateFlow()

    // Peer nicknames (peerID -> nickname)
    val peerNicknames = MutableStateFlow<Map<String, String>>(emptyMap())
    val peerNicknamesFlow = peerNicknames.asStateFlow()

    private val peerStatuses = MutableStateFlow<Map<String, Any>>(emptyMap())
    val peerStatusesFlow = peerStatuses.asStateFlow()

    private val channelTopics = MutableStateFlow<Map<String, Any>>(emptyMap())
    val channelTopicsFlow = channelTopics.asStateFlow()

    private val isScanning = MutableStateFlow(false)
    val isScanningFlow = isScanning.asStateFlow()

    private val isRefreshing = MutableStateFlow(false)
    val isRefreshingFlow = isRefreshing.asStateFlow()

    private val selectedPeer = MutableStateFlow<String?>(null)
    val selectedPeerFlow = selectedPeer.asStateFlow()

    private val isAdmin = MutableStateFlow(false)
    val isAdminFlow = isAdmin.asStateFlow()

    private val isDebugEnabled = MutableStateFlow(false)
    val isDebugEnabledFlow = isDebugEnabled.asStateFlow()

    // Active channel scope
    private val activeChannel = MutableStateFlow<ChannelID>(ChannelID.Mesh)
    /**
     * Starts on ChannelID.Mesh until setActiveChannel writes another channel.
     */
    val activeChannelFlow = activeChannel.asStateFlow()

    private val isTyping = MutableStateFlow(false)
    val isTypingFlow = isTyping.asStateFlow()

    private val pinnedChannels = MutableStateFlow<List<Any>>(emptyList())
    val pinnedChannelsFlow = pinnedChannels.asStateFlow()
    private val unreadPeers = MutableStateFlow<Set<Any>>(emptySet())
    private val peerRssi = MutableStateFlow<Map<String, Any>>(emptyMap())
    val peerRssiFlow = peerRssi.asStateFlow()
    private val readReceiptPeers = MutableStateFlow<Set<Any>>(emptySet())
    val readReceiptPeersFlow = readReceiptPeers.asStateFlow()
    private val typingPeers = MutableStateFlow<Set<Any>>(emptySet())
    val typingPeersFlow = typingPeers.asStateFlow()
    /**
     * Holds a last-seen number per peer; setPeerLastSeen accepts only a LinkedHashMap, so the
     * stored map keeps its insertion order.
     */
    private val peerLastSeen = MutableStateFlow<Map<String, Long>>(emptyMap())
    val peerLastSeenFlow = peerLastSeen.asStateFlow()
    /**
     * Written only by setUnreadTotal; nothing here derives it from unreadCounts, so the two can
     * disagree.
     */
    private val unreadTotal = MutableStateFlow(0)
    val unreadTotalFlow = unreadTotal.asStateFlow()
    private val blockedUsers = MutableStateFlow<Set<Any>>(emptySet())
    val blockedUsersFlow = blockedUsers.asStateFlow()
    private val isBackgrounded = MutableStateFlow(false)
    val isBackgroundedFlow = isBackgrounded.asStateFlow()

    init {
        // Derived boolean flows shared in the given scope
        unreadCounts.map { it.isNotEmpty() }.stateIn(scope, SharingStarted.WhileSubscribed(5000), false)
        peers.map { it.isNotEmpty() }.stateIn(scope, SharingStarted.WhileSubscribed(5000), false)
    }

    /**
     * Returns the map held at this moment; later writes are not reflected in the returned value.
     */
    fun getPrivateMessages(): Map<String, Any> = privateMessages.value
    fun getChannels(): List<Any> = channels.value
    fun getNickname(): String? = nickname.value
    fun getConnectedPeers(): Set<Any> = connectedPeers.value
    fun getPeerId(): String = peerId.value
    fun getMutedPeers(): Set<Any> = mutedPeers.value
    fun getChats(): Map<String, Any> = chats.value
    fun getCurrentGeohash(): String? = currentGeohash.value
    fun getPeers(): Set<Any> = peers.value

    fun setPrivateMessages(messages: Map<String, Any>) {
        privateMessages.value = messages
    }

    fun setPinnedChannels(list: List<Any>) {
        pinnedChannels.value = list
    }

    /**
     * Stored under the wider Map type, but callers must build a LinkedHashMap to call this.
     */
    fun setPeerLastSeen(map: LinkedHashMap<String, Long>) {
        peerLastSeen.value = map
    }

    fun setBlockedUsers(set: Set<Any>) {
        blockedUsers.value = set
    }

    fun setReadReceiptPeers(set: Set<Any>) {
        readReceiptPeers.value = set
    }

    fun setFavoritePeers(set: Set<Any>) {
        // Captured before the write, so the log lines below can compare the old and new sets.
        val before = favoritePeers.value

        AppLog.debug("setFavoritePeers called with ${set.size} favorites: $set")
        AppLog.debug("Current value: $before")
        // When this prints true, StateFlow drops the write as equal and collectors receive no new
        // emission.
        AppLog.debug("Values equal: ${before == set}")
        // A MutableStateFlow value may be written from any thread, so the thread name is logged
        // only for tracing.
        AppLog.debug("Setting on thread: ${Thread.currentThread().name}")

        favoritePeers.value = set

        // Reads back straight after the write; another thread writing in between would show its
        // value instead.
        AppLog.debug("StateFlow value after set: ${favoritePeers.value}")
    }

    fun setTypingPeers(set: Set<Any>) {
        typingPeers.value = set
    }

    // Helper to update the messages list
    fun setMessages(messages: List<Any>) {
        this.messages.value = messages
    }

    fun setMutedPeers(set: Set<Any>) {
        mutedPeers.value = set
    }

    fun setChats(chats: Map<String, Any>) {
        this.chats.value = chats
    }

    fun setCurrentGeohash(s: String?) {
        this.currentGeohash.value = s
    }

    fun setPanelOpen(value: Boolean) {
        isPanelOpen.value = value
    }

    fun setSidebarOpen(value: Boolean) {
        isSidebarOpen.value = value
    }

    fun setNostrEnabled(value: Boolean) {
        isNostrEnabled.value = value
    }

    fun setUnreadTotal(value: Int) {
        unreadTotal.value = value
    }

    fun setUnreadCounts(map: Map<String, Any>) {
        unreadCounts.value = map
    }

    /**
     * Replaces the joined list with the given list as is, order and duplicates included.
     */
    fun setJoinedChannels(list: List<Any>) {
        joinedChannels.value = list
    }

    /**
     * Set overload: the list takes the set's iteration order and cannot contain duplicates.
     */
    fun setJoinedChannels(set: Set<Any>) {
        joinedChannels.value = set.toList()
    }

    // Channel join state: protected channels, the password prompt, the open channel and chat
    private val protectedChannelSet = MutableStateFlow<Set<String>>(emptySet())
    /**
     * Public and mutable with no setter here; callers write it directly. setPasswordPrompt does
     * not touch it, so hiding the prompt keeps the last channel.
     */
    val passwordPromptChannel = MutableStateFlow<String?>(null)
    private val passwordPromptVisible = MutableStateFlow(false)
    val passwordPromptVisibleFlow = passwordPromptVisible.asStateFlow()
    val currentChannel = MutableStateFlow<String?>(null)
    private val privateChat = MutableStateFlow<String?>(null)
    val privateChatFlow = privateChat.asStateFlow()

    fun joinedChannels(): List<Any> = joinedChannels.value
    fun protectedChannels(): Set<String> = protectedChannelSet.value
    fun channelMembers(): Map<String, Any> = channelMembers.value

    fun setChannelMembers(map: Map<String, Any>) {
        channelMembers.value = map
    }

    /**
     * Only toggles visibility; the channel the prompt is for lives in passwordPromptChannel.
     */
    fun setPasswordPrompt(visible: Boolean) {
        passwordPromptVisible.value = visible
    }

    /**
     * Null means no private chat is open; any other value is the peer id of the open one.
     */
    fun setPrivateChat(peerId: String?) {
        privateChat.value = peerId
    }

    fun setBookmarkedChannels(list: List<Any>) {
        bookmarkedChannels.value = list
    }

    fun setConnectedPeers(set: Set<Any>) {
        connectedPeers.value = set
    }

    fun setPeers(set: Set<Any>) {
        peers.value = set
    }

    // Peer nicknames helpers
    fun addPeerNickname(peerID: String, nickname: String) {
        // Builds a new map from the current one plus the pair, so StateFlow sees a changed value.
        // An existing peerID is overwritten: with {a to x}, adding a and y gives {a to y}.
        val current = peerNicknames.value
        peerNicknames.value = current + (peerID to nickname)
    }

    // The chat screen: connection, private chats, open conversation, panels and input suggestions
    val isConnected = MutableStateFlow(false)
    /**
     * Messages grouped under a string key per private chat; replaced as a whole by
     * setPrivateChats.
     */
    private val privateChats = MutableStateFlow<Map<String, List<ChatMessage>>>(emptyMap())
    val privateChatsFlow = privateChats.asStateFlow()
    /**
     * Keys of private chats with unread messages; emptied only by setting an empty set.
     */
    private val unreadPrivateChats = MutableStateFlow<Set<String>>(emptySet())
    val unreadPrivateChatsFlow = unreadPrivateChats.asStateFlow()
    // The open channel: /join (KeysetStore.selectChannel) writes it as currentChannel; one value under both names
    val selectedChannel get() = currentChannel
    /**
     * Public and separate from the private selectedPeer flow above; selectedPeer() reads this one.
     */
    val selectedPeerId = MutableStateFlow<String?>(null)
    val selectedGroup = MutableStateFlow<String?>(null)
    val sidebarVisible = MutableStateFlow(false)
    val searchActive = MutableStateFlow(false)
    val searchQuery = MutableStateFlow<String?>(null)
    val verificationSheetVisible = MutableStateFlow(false)
    val securitySheetVisible = MutableStateFlow(false)
    val meshPeerListVisible = MutableStateFlow(false)
    /**
     * Tab index starting at 0; setSelectedTab writes this same public flow.
     */
    val selectedTab = MutableStateFlow(0)
    private val suggestions = MutableStateFlow<List<SuggestionItem>>(emptyList())
    val suggestionsFlow = suggestions.asStateFlow()
    private val mentionPanelOpen = MutableStateFlow(false)
    val mentionPanelOpenFlow = mentionPanelOpen.asStateFlow()
    private val mentionSuggestions = MutableStateFlow<List<String>>(emptyList())
    val mentionSuggestionsFlow = mentionSuggestions.asStateFlow()

    fun getPrivateChats(): Map<String, List<ChatMessage>> = privateChats.value
    fun setPrivateChats(chats: Map<String, List<ChatMessage>>) {
        privateChats.value = chats
    }
    fun setUnreadPrivateChats(set: Set<String>) {
        unreadPrivateChats.value = set
    }
    fun setNickname(value: String?) {
        nickname.value = value
    }
    fun setPeerId(value: String) {
        peerId.value = value
    }
    fun setSuggestions(list: List<SuggestionItem>) {
        suggestions.value = list
    }
    fun setMentionPanelOpen(value: Boolean) {
        mentionPanelOpen.value = value
    }
    fun setMentionSuggestions(list: List<String>) {
        mentionSuggestions.value = list
    }
    fun setActiveChannel(channel: ChannelID) {
        activeChannel.value = channel
    }
    /**
     * Writes the public searchActive flow, the same one callers may assign directly.
     */
    fun setSearchActive(active: Boolean) {
        searchActive.value = active
    }
    fun setSelectedTab(tab: Int) {
        selectedTab.value = tab
    }
    /**
     * Reads selectedPeerId, not the selectedPeer flow exposed as selectedPeerFlow; the two hold
     * independent values.
     */
    fun selectedPeer(): String? = selectedPeerId.value
    fun currentGroup(): String? = selectedGroup.value

    // QR codes: the P2P peers added from scanned codes, as "p2p:<peer id>" keys.
    val knownPeers = MutableStateFlow<List<String>>(emptyList())

    /**
     * Replaces the whole list; duplicates are not filtered here.
     */
    fun setKnownPeers(peers: List<String>) {
        knownPeers.value = peers
    }

    // Conversations: stored groups, their nicknames, and the peers with a DM.
    private val customGroups = MutableStateFlow<Set<String>>(emptySet())
    val customGroupsFlow = customGroups.asStateFlow()
    private val geographicGroups = MutableStateFlow<Set<String>>(emptySet())
    val geographicGroupsFlow = geographicGroups.asStateFlow()
    private val groupNicknames = MutableStateFlow<Map<String, String>>(emptyMap())
    val groupNicknamesFlow = groupNicknames.asStateFlow()
    /**
     * Public and mutable, and also written by setPrivateChatPeers, so either path replaces the
     * same set.
     */
    val privateChatPeers = MutableStateFlow<Set<String>>(emptySet())

    fun setCustomGroups(set: Set<String>) {
        customGroups.value = set
    }
    fun setGeographicGroups(set: Set<String>) {
        geographicGroups.value = set
    }
    fun setGroupNicknames(map: Map<String, String>) {
        groupNicknames.value = map
    }
    fun setPrivateChatPeers(set: Set<String>) {
        privateChatPeers.value = set
    }

    // Channel messages by channel (MeshEventHandler).
    private val channelMessages = MutableStateFlow<Map<*, *>>(emptyMap<Any, Any>())
    val channelMessagesFlow = channelMessages.asStateFlow()

    fun setChannelMessages(map: Map<*, *>) {
        channelMessages.value = map
    }
}
