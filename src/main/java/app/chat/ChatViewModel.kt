package app.chat

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.ble.advertise.MeshMessage
import app.model.ChatMessage
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.ble.advertise.GattRepositoryHolder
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

/** The chat screen's view model: the user's nickname and what the main screen has open. */
class ChatViewModel(
    application: Application,
    val meshService: GattRepositoryHolder
) : AndroidViewModel(application) {

    /** What the chat screen shows; each flag is read and set by the screen's actions. */
    class State {
        val sidebarVisible = MutableStateFlow(false)
        val searchActive = MutableStateFlow(false)
        val searchQuery = MutableStateFlow<String?>(null)
        val selectedChannel = MutableStateFlow<String?>(null)
        val selectedPeerId = MutableStateFlow<String?>(null)
        val selectedGroup = MutableStateFlow<String?>(null)
        val verificationSheetVisible = MutableStateFlow(false)
        val securitySheetVisible = MutableStateFlow(false)
        val meshPeerListVisible = MutableStateFlow(false)
        val selectedTab = MutableStateFlow(0)

        fun setSearchActive(active: Boolean) {
            searchActive.value = active
        }

        fun setSelectedTab(tab: Int) {
            selectedTab.value = tab
        }

        fun selectedPeer(): String? = selectedPeerId.value

        fun currentGroup(): String? = selectedGroup.value
    }

    /** Chooses the open group; null closes it. */
    inner class GroupSelector {
        fun select(groupId: String?) {
            state.selectedGroup.value = groupId
        }
    }

    val state = State()
    val groupSelector = GroupSelector()

    /** Peers' fingerprints and the ones the user verified. */
    val fingerprintManager = FingerprintManager(SecureIdentityStateManager(application))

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
    }

    fun setChatActive(active: Boolean) {
        _chatActive.value = active
    }

    /** Opens a channel: the mesh is the main chat, so choosing it closes any named channel. */
    fun selectChannel(channel: ChannelID) {
        state.selectedChannel.value = when (channel) {
            ChannelID.Mesh -> null
            is ChannelID.Location -> channel.channel.geohash
        }
    }

    fun closeConversation() {
        state.selectedPeerId.value = null
        state.selectedChannel.value = null
    }

    /** Re-reads what is stored, so the screen shows the latest saved state. */
    fun refresh() {
        _nickname.value = getApplication<Application>().getSharedPreferences("bitchat_prefs", 0)
            .getString("nickname", _nickname.value)
    }

    // Mesh receive path (issue 5): what the mesh hands on (GattServerStartJob), public messages
    // and private ones by peer id.
    private val _meshMessages = MutableStateFlow<List<ChatMessage>>(emptyList())
    val meshMessages: StateFlow<List<ChatMessage>> = _meshMessages.asStateFlow()
    private val _meshPrivateChats = MutableStateFlow<Map<String, List<ChatMessage>>>(emptyMap())
    val meshPrivateChats: StateFlow<Map<String, List<ChatMessage>>> = _meshPrivateChats.asStateFlow()

    init {
        viewModelScope.launch(block = GattServerStartJob(this))
    }

    fun onGattEvent(event: MeshMessage) {
        val message = ChatMessage(sender = event.sender, content = event.content, timestamp = event.timestamp)
        val peer = event.privatePeerID
        if (peer == null) _meshMessages.update { it + message }
        else _meshPrivateChats.update { it + (peer to (it[peer].orEmpty() + message)) }
    }

    // Password groups (GROUPS_QR): group tags, opening a group geohash, reading group messages.
    /** The characters of a random group tag (the geohash alphabet). */
    @JvmField val tagAlphabet = "0123456789bcdefghjkmnpqrstuvwxyz"

    /** Opens the geohash channel [geohash] (a group tag or a location). */
    fun selectGeohash(geohash: String) {
        state.selectedChannel.value = geohash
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
}
