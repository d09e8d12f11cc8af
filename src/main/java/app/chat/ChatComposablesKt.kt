package app.chat

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import androidx.compose.ui.graphics.vector.ImageVector
import connection.ui.ChannelConnection
import connection.ui.ConnectionScreens
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import app.model.ChatMessage
import app.p2p.PeerConnectionInfo
import app.ui.compose.invokeComposable
import com.pelrofen.zemzeme.R
import com.pelrofen.zemzeme.nostr.LocationNotesManager
import com.pelrofen.zemzeme.geohash.ChannelID
import com.pelrofen.zemzeme.crypto.GroupEncryptionManager

/** The chat screen. */
object ChatComposablesKt {
    /**
     * The open chat: the public mesh chat (its connection status, messages and the input), or,
     * while one is open, the private chat with a peer. A blocked sender's messages stay hidden.
     */
    @Composable
    fun chatScreen(
        viewModel: ChatViewModel, onClose: () -> Any?, modifier: Modifier,
        onChannels: () -> Any? = { viewModel.locationSheetVisible.value = true },
        onPeople: () -> Any? = { viewModel.state.sidebarVisible.value = !viewModel.state.sidebarVisible.value },
    ) {
        val nickname by viewModel.nickname.collectAsState()
        val peer by viewModel.state.selectedPeerId.collectAsState()
        val channel by viewModel.state.selectedChannel.collectAsState()
        val scope by viewModel.state.activeChannelFlow.collectAsState()
        val connected by viewModel.state.isConnected.collectAsState()
        val names by viewModel.state.peerNicknamesFlow.collectAsState()
        val all by viewModel.state.messagesFlow.collectAsState()
        val geo by viewModel.geohashViewModel.messageStore.messages.collectAsState()
        val chats by viewModel.state.privateChatsFlow.collectAsState()
        val blocked by viewModel.state.blockedUsersFlow.collectAsState()
        val commandsOpen by viewModel.state.isPanelOpenFlow.collectAsState()
        val commands by viewModel.state.suggestionsFlow.collectAsState()
        val mentionsOpen by viewModel.state.mentionPanelOpenFlow.collectAsState()
        val mentions by viewModel.state.mentionSuggestionsFlow.collectAsState()
        val colors = MaterialTheme.colorScheme
        val sidebar by viewModel.state.sidebarVisible.collectAsState()
        val unread by viewModel.state.unreadPrivateChatsFlow.collectAsState()
        fun shown(list: List<ChatMessage>) =
            list.filterNot { it.sender in blocked || (it.senderPeerID != null && it.senderPeerID in blocked) }

        val open = peer
        if (open != null) {
            // P2P: a "p2p:" peer shows connected while the node is connected to it (re-checked every 2 s).
            val p2pConnected = remember(open) { mutableStateOf(false) }
            androidx.compose.runtime.LaunchedEffect(open, block = pollPeerConnection(viewModel, open, p2pConnected))
            Column(modifier.fillMaxSize()) {
                // A "nostr_" chat is titled with the member's name in the channel's people list, or else (one not heard
                // there, whose message made the chat) with the name their messages carry, as GeoPeopleList lists them.
                val title = names[open] ?: viewModel.geohashViewModel.geohashPeopleList.collectAsState().value
                    .firstOrNull { "nostr_" + it.id.take(16) == open }?.displayName
                    ?: chats[open].orEmpty().takeIf { open.startsWith("nostr_") }?.firstOrNull { it.sender != viewModel.geohashViewModel.nickname() }?.sender ?: open
                ZemzemeBottomSheetContent(
                    { onClose() }, colors, shown(chats[open].orEmpty()), viewModel,
                    title, title, false, remember { mutableStateOf<String?>(null) },
                    // The header's four flags are the transports that reach the peer: mesh, P2P, Nostr, Tor.
                    (!open.startsWith("p2p:") && !open.startsWith("nostr_")) || p2pConnected.value, open.startsWith("p2p:"), open.startsWith("nostr_"), false,
                    PeerConnectionInfo("", "", "", "mesh", ""), connected, open
                )
            }
            return
        }

        val textState = remember { mutableStateOf(TextFieldValue("")) }
        val sentToggle = remember { mutableStateOf(false) }
        val actionsFor = remember { mutableStateOf<ChatMessage?>(null) }
        val channelLabel = channel?.let { if (it.startsWith("#")) it else "#$it" } ?: when (val c = scope) {
            ChannelID.Mesh -> "#mesh"
            is ChannelID.Location -> "#${c.channel.geohash}"
        }
        // The mesh shows its public messages; a location channel or group its own "geo:<geohash>" list,
        // a password group's sealed messages opened while the group is unlocked.
        val here = (scope as? ChannelID.Location)?.channel?.geohash
        val list = if (here == null) all.filterIsInstance<ChatMessage>() else geo["geo:$here"].orEmpty()
            .map { m -> GroupEncryptionManager.decrypt(here, m.content)?.let { m.copy(content = it) } ?: m }
        Column(modifier.fillMaxSize()) {
            // The channel's name opens the location channels sheet.
            ChatLayouts.topBar(
                48f, channelLabel,
                if (connected && names.isNotEmpty()) pluralStringResource(R.plurals.connected_people, names.size, names.size)
                else stringResource(R.string.no_one_connected),
                viewModel, colors, onChannels, onPeople,
                {}, {}, {}, {}, currentComposer, 0
            )
            // A location channel's notes
            (scope as? ChannelID.Location)?.let { location ->
                var notesOpen by remember { mutableStateOf(false) }
                TextButton(onClick = { notesOpen = true }, modifier = Modifier.padding(horizontal = 8.dp)) {
                    Text(stringResource(R.string.location_notes_title))
                }
                if (notesOpen) LocationNotesSheetHost(location.channel.geohash, nickname, LocationNotesManager.shared) { notesOpen = false }
            }
            // On the mesh, Notes are those of where the phone is: LocationChannelSheet
            if (scope is ChannelID.Mesh) {
                var hereNotesOpen by remember { mutableStateOf(false) }
                TextButton(onClick = { hereNotesOpen = true }, modifier = Modifier.padding(horizontal = 8.dp)) {
                    Text(stringResource(R.string.location_notes_title))
                }
                if (hereNotesOpen) LocationChannelSheet(viewModel) { hereNotesOpen = false }
            }
            HorizontalDivider()
            if (sidebar) {
                sidebar(viewModel, names, unread, Modifier.weight(1f))
                return@Column
            }
            // The chat's messages; MessageItem's content slot holds a voice note's play control.
            ResourceIcons.MessageList(shown(list), nickname,
                app.ble.advertise.GattRepositoryHolder.getInstance(androidx.compose.ui.platform.LocalContext.current.applicationContext),
                Modifier.weight(1f), androidx.compose.foundation.lazy.rememberLazyListState(), sentToggle.value, { _: Boolean -> },
                MessageInputActions(viewModel, textState, 1), { m: ChatMessage -> actionsFor.value = m }, { _: ChatMessage -> },
                VoiceNotePlayer.content, currentComposer, 0, 0)
            if (viewModel.locationSheetVisible.collectAsState().value) {
                LocationChannelsSheet.Sheet(viewModel) { viewModel.locationSheetVisible.value = false }
            }
            // An incoming contact request opens its sheet.
            viewModel.contactRequestSheet.collectAsState().value?.let { ContactRequestSheet(viewModel, it) }
            @Suppress("UNCHECKED_CAST")
            MessageActionsSheet(actionsFor.value != null, app.core.StateReset(4, actionsFor) as () -> Unit,
                actionsFor.value?.sender ?: "", actionsFor.value, viewModel, null)
            HorizontalDivider()
            ChatLayouts.screen(
                textState.value, MessageInputActions(viewModel, textState, 0), { SendInputAction(viewModel, textState, sentToggle, 0).invoke() },
                { p: String?, c: String?, path: String -> viewModel.sendVoiceNote(p, c, path) },
                { p: String?, c: String?, path: String -> viewModel.sendImageNote(p, c, path) },
                { p: String?, c: String?, path: String -> viewModel.sendFileNote(p, c, path) },
                commandsOpen, commands, mentionsOpen, mentions,
                MessageInputActions(viewModel, textState, 2), MessageInputActions(viewModel, textState, 3),
                nickname ?: "", null, channelLabel, colors, false, false, currentComposer, 0, 0, 0
            )
        }
    }

    /**
     * The sidebar (ChatListContent's items): the joined channels under their header (a tap opens one),
     * then the people section (ChannelSheetItem): a location channel's people (heard over Nostr), or
     * the people heard on the mesh and the conversations. Opening something closes the sidebar.
     */
    @Composable
    fun sidebar(viewModel: ChatViewModel, names: Map<String, String>, unread: Set<String>, modifier: Modifier) {
        val joined by viewModel.state.joinedChannelsFlow.collectAsState()
        val scope by viewModel.state.activeChannelFlow.collectAsState()
        val channel by viewModel.state.selectedChannel.collectAsState()
        val peer by viewModel.state.selectedPeerId.collectAsState()
        val nickname by viewModel.nickname.collectAsState()
        val channels = remember(joined) { mutableStateOf(joined.toSet()) }
        val close = { viewModel.state.sidebarVisible.value = false }
        androidx.compose.foundation.lazy.LazyColumn(modifier, content = ChatListContent(
            channels, MaterialTheme.colorScheme, held(unread.associateWith { 1 }), viewModel, close, held(channel), held(null),
            held(scope), held(names.keys.toList()), held(names), held(peer), held(nickname)
        ))
    }

    /** [value] in a MutableState, the form the sidebar's items read. */
    @Composable
    private fun held(value: Any?) = remember(value) { mutableStateOf(value) }

    /**
     * The chat screen in compiled form, while [enabled]: [onClose] closes the open private chat,
     * [onChannels] opens the location channels, [onPeople] shows or hides the people; [content]
     * (a composable, or null) is drawn after it. [ContentLambda3] recomposes it.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun showChatScreen(
        viewModel: ChatViewModel, enabled: Boolean, onClose: Function0<*>, onChannels: Function0<*>, onPeople: Function0<*>,
        content: Function2<*, *, *>?, composer: Composer, changed: Int
    ) {
        val scope = composer.startRestartGroup(0x5c3ea7)
        invokeComposable(scope) {
            if (enabled) chatScreen(viewModel, onClose, Modifier.fillMaxSize(), onChannels, onPeople)
            content?.let { (it as (Composer, Int) -> Any?).invoke(currentComposer, 0) }
        }
        scope.endRestartGroup()?.updateScope(
            ContentLambda3(viewModel, enabled, onClose, onChannels, onPeople, content, changed) as (Composer, Int) -> Unit
        )
    }

    /**
     * One peer's row in compiled form: [status] (an icon before the name), the name with a dot while
     * [unreadCount] is above zero, [subtitle] and [message] under it, the peer's [connection], then
     * [actions] (label and action pairs) as buttons. A tap runs [onClick], a long press [onLongClick].
     * [PeerRowContent] recomposes it.
     */
    @JvmStatic
    @OptIn(ExperimentalFoundationApi::class)
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    fun showChannelListItem(
        peerId: String, message: ChatMessage?, lastSeen: Long, status: ImageVector?, nickname: String, subtitle: String?,
        unreadCount: Int, connection: ChannelConnection?, fraction: Float, enabled: Boolean, actions: List<*>,
        onClick: Function0<*>, onLongClick: Function0<*>, composer: Composer, changed: Int, changed1: Int, default: Int
    ) {
        val scope = composer.startRestartGroup(0x5c3ea8)
        invokeComposable(scope) {
            Row(
                Modifier.fillMaxWidth().combinedClickable(enabled = enabled, onClick = { onClick() }, onLongClick = { onLongClick() })
                    .padding(vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                status?.let { Icon(it, null, tint = MaterialTheme.colorScheme.primary) }
                Column(Modifier.weight(1f).padding(horizontal = 8.dp)) {
                    Text(if (unreadCount > 0) "• $nickname" else nickname)
                    subtitle?.takeIf { it.isNotBlank() }?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
                    message?.let { Text(it.content, style = MaterialTheme.typography.bodySmall, maxLines = 1) }
                }
                connection?.let { ConnectionScreens.ChannelConnectionView(it) }
                (actions as List<Pair<String, Function0<*>>>).forEach { (label, action) ->
                    TextButton(onClick = { action() }) { Text(label) }
                }
            }
        }
        scope.endRestartGroup()?.updateScope(PeerRowContent(peerId, message, lastSeen, status, nickname, subtitle, unreadCount,
            connection, fraction, enabled, actions, onClick, onLongClick, changed, changed1, default) as (Composer, Int) -> Unit)
    }

    @JvmName("chatScreenCompiled")
    fun chatScreen(viewModel: ChatViewModel, onClose: Function0<*>, modifier: Modifier, composer: Composer, changed: Int) =
        invokeComposable(composer) { chatScreen(viewModel, onClose, modifier) }
}
