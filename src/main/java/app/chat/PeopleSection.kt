package app.chat

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt
import kotlinx.coroutines.launch
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.HorizontalDivider
import app.ui.compose.invokeComposable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.model.ChatMessage
import app.ui.theme.appColors
import com.pelrofen.zemzeme.R
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The sidebar's people: one row a conversation (private chats, favorites and known P2P peers). A tap
 * opens the private chat; a long press opens the conversation menu (favorite, rename, clear, delete),
 * whose choices are confirmed in a dialog.
 */
object PeopleSection {
    /**
     * The sidebar's people section on the mesh and channels (ChannelSheetItem draws it), in compiled form:
     * the [peers] heard on the mesh under their [nicknames] (a dot for a count in [unread]); a tap runs
     * [onOpen] with the peer (the private chat), Info (or a long press) opens what is known of the peer,
     * with favorite, block and unblock; then the conversations. [selected] (the open private chat) and
     * [nickname] (the user's own) are the sheet's, not read here.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
    fun content(
        modifier: Modifier, peers: List<*>, unread: Map<*, *>, nicknames: Map<*, *>, selected: String?, theme: ColorScheme,
        nickname: String?, viewModel: ChatViewModel, onOpen: (Any?) -> Unit, composer: Composer, changed: Int
    ) = invokeComposable(composer) {
        var infoFor by remember { mutableStateOf<String?>(null) }
        val verified = viewModel.fingerprintManager.verifiedFingerprints.collectAsState()
        // Each peer's noise session, read when the info opens: "established" once the handshake is done.
        val states = remember(infoFor) {
            mutableStateOf(peers.map { it as String }.filter { viewModel.meshService.encryptionService.hasEstablishedSession(it) }
                .associateWith { "established" })
        }
        Column(modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
            infoFor?.let { peer ->
                PeerInfoSheet(peer, Regex("^[0-9a-fA-F]{64}$"), verified, states, theme.primary, theme.onSurface, viewModel) { infoFor = null }
                HorizontalDivider()
            }
            if (peers.isEmpty()) Text(stringResource(R.string.no_one_connected), modifier = Modifier.padding(vertical = 12.dp))
            val favorites by viewModel.state.favoritePeersFlow.collectAsState()
            peers.map { it as String }.forEach { peer ->
                val info = { infoFor = peer }
                ChatComposablesKt.showChannelListItem(peer, null, 0L, if (peer in favorites) Icons.Filled.Star else null,
                    nicknames[peer] as String? ?: peer, null, (unread[peer] as Int?) ?: 0, null, 1f, true,
                    listOf(stringResource(R.string.info) to info), { onOpen(peer) }, info, currentComposer, 0, 0, 0)
            }
            // The conversations: private chats, groups and contacts, with their long-press menu.
            content(viewModel) { viewModel.state.sidebarVisible.value = false }
        }
    }

    /** The conversations, under the people section. */
    @Composable
    fun content(viewModel: ChatViewModel, onDismiss: () -> Unit) {
        val names by viewModel.state.peerNicknamesFlow.collectAsState()
        val groupNames by viewModel.state.groupNicknamesFlow.collectAsState()
        val chats by viewModel.state.privateChatsFlow.collectAsState()
        val chatPeers by viewModel.state.privateChatPeers.collectAsState()
        val favorites by viewModel.state.favoritePeersFlow.collectAsState()
        val known by viewModel.state.knownPeers.collectAsState()
        val open by viewModel.state.selectedPeerId.collectAsState()
        val keys = (chats.keys + chatPeers + favorites.map { it.toString() } + known).distinct()
        val channels = keys.map { it to chats[it]?.lastOrNull() }
        // A name given here (rename) comes before the name the peer announced.
        val nicknameMap = remember(names, groupNames) { mutableStateOf(names + groupNames) }
        val favoriteSet = remember(favorites) { mutableStateOf(favorites.map { it.toString() }.toSet()) }
        val selectedMessage = remember { mutableStateOf<String?>(null) }
        val menuTarget = remember { mutableStateOf<ActionTarget?>(null) }
        val dialogTarget = remember { mutableStateOf<Any?>(null) }
        val dialogType = remember { mutableStateOf<Any?>(null) }
        if (keys.isEmpty()) return
        val colors = appColors()
        Column(Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.conversations), style = MaterialTheme.typography.titleSmall,
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp))
            channels.indices.forEach { index ->
                // A swipe towards the end edge asks to delete the conversation.
                val key = channels[index].first
                val name = nicknameMap.value[key] ?: defaultNickname(key) ?: key
                SwipeRow(key, MenuActionSelect(ActionTarget("dm", key, name), dialogTarget, menuTarget as MutableState<Any?>, dialogType, 2)) {
                    AreaListItem(index, channels, colors, open, viewModel, onDismiss, nicknameMap, favoriteSet, selectedMessage, menuTarget)
                }
            }
        }
        menuTarget.value?.let { ConversationMenu(it, it.key in favoriteSet.value, it.key in names, viewModel, menuTarget, dialogTarget, dialogType) }
        val target = dialogTarget.value as? ActionTarget ?: return
        when (dialogType.value) {
            GroupDialogType.RENAME -> RenameDialog(target, viewModel, dialogType, dialogTarget)
            GroupDialogType.CLEAR -> ConfirmDialog(stringResource(R.string.conversation_clear_confirm, target.displayName),
                PeerRemovalAction(target, viewModel, dialogType, dialogTarget, 0), dialogType, dialogTarget)
            GroupDialogType.DELETE -> ConfirmDialog(stringResource(R.string.conversation_delete_confirm, target.displayName),
                PeerRemovalAction(target, viewModel, dialogType, dialogTarget, 1), dialogType, dialogTarget)
            else -> Unit
        }
    }

    /** A row that follows a horizontal drag; let go past 96 dp it slides away and [onDismiss] runs, else it slides back. */
    @Composable
    private fun SwipeRow(key: String, onDismiss: () -> Any?, content: @Composable () -> Unit) {
        val offset = remember { Animatable(0f) }
        val scope = rememberCoroutineScope()
        val direction = LocalLayoutDirection.current
        val width = remember { mutableFloatStateOf(0f) }
        val threshold = with(LocalDensity.current) { 96.dp.toPx() }
        // The row comes back in place under the question it asks.
        val dismiss = { onDismiss(); scope.launch { offset.snapTo(0f) } }
        @Suppress("UNCHECKED_CAST")
        val handler = DragGestureHandler(offset, direction, threshold, scope, width, dismiss, 0) as suspend PointerInputScope.() -> Unit
        Box(Modifier.fillMaxWidth().onSizeChanged { width.floatValue = it.width.toFloat() }
            .offset { IntOffset(offset.value.roundToInt(), 0) }.pointerInput(key, direction, handler)) { content() }
    }

    /** The long-press menu of one conversation; online peers are favorited through the sidebar's toggle. */
    @Composable
    private fun ConversationMenu(target: ActionTarget, isFavorite: Boolean, online: Boolean, viewModel: ChatViewModel,
                                 menuTarget: MutableState<ActionTarget?>, dialogTarget: MutableState<Any?>, dialogType: MutableState<Any?>) {
        val favorite: () -> Any? = if (online) FavoriteToggleAction(target.key, isFavorite, viewModel) else PeerFavoriteAction(target.key, viewModel)
        @Suppress("UNCHECKED_CAST")
        val items = listOf(
            Triple(Icons.Filled.Star, stringResource(if (isFavorite) R.string.conversation_unfavorite else R.string.favorite), { favorite(); menuTarget.value = null }),
            Triple(Icons.Filled.Edit, stringResource(R.string.conversation_rename), MenuActionSelect(target, dialogTarget, menuTarget as MutableState<Any?>, dialogType, 0)),
            Triple(Icons.Filled.Clear, stringResource(R.string.conversation_clear), MenuActionSelect(target, dialogTarget, menuTarget, dialogType, 3)),
            Triple(Icons.Filled.Delete, stringResource(R.string.conversation_delete), MenuActionSelect(target, dialogTarget, menuTarget, dialogType, 2)),
        )
        AlertDialog(
            onDismissRequest = { menuTarget.value = null },
            title = { Text(target.displayName) },
            text = {
                Column {
                    items.forEach { (icon, label, action) ->
                        AppDialogs.OptionRow(icon, label, "", false, { _: Boolean -> action() }, true, null, null, currentComposer, 0, 0)
                    }
                }
            },
            confirmButton = {},
            dismissButton = { TextButton(onClick = { menuTarget.value = null }) { Text(stringResource(R.string.cancel)) } },
        )
    }

    @Composable
    private fun ConfirmDialog(question: String, onConfirm: () -> Unit, dialogType: MutableState<Any?>, dialogTarget: MutableState<Any?>) {
        val close = { dialogType.value = null; dialogTarget.value = null }
        AlertDialog(
            onDismissRequest = close,
            text = { Text(question) },
            confirmButton = { TextButton(onClick = onConfirm) { Text(stringResource(android.R.string.ok)) } },
            dismissButton = { TextButton(onClick = close) { Text(stringResource(R.string.cancel)) } },
        )
    }

    @Composable
    private fun RenameDialog(target: ActionTarget, viewModel: ChatViewModel, dialogType: MutableState<Any?>, dialogTarget: MutableState<Any?>) {
        var name by remember(target) { mutableStateOf("") }
        val close = { dialogType.value = null; dialogTarget.value = null }
        AlertDialog(
            onDismissRequest = close,
            title = { Text(stringResource(R.string.conversation_rename)) },
            text = { OutlinedTextField(name, { name = it }, label = { Text(stringResource(R.string.conversation_new_name)) }, singleLine = true) },
            confirmButton = {
                TextButton(onClick = { app.action.UiActionHandler(viewModel, target, dialogType, dialogTarget, 3)(name.trim()) }, enabled = name.isNotBlank()) {
                    Text(stringResource(R.string.conversation_save))
                }
            },
            dismissButton = { TextButton(onClick = close) { Text(stringResource(R.string.cancel)) } },
        )
    }
}

private val rowTime = SimpleDateFormat("HH:mm", Locale.ROOT)

/** A mesh peer's name before it announces one: "anon" and the start of its id; other keys have none. */
fun defaultNickname(peerID: String): String? =
    if (':' in peerID || '_' in peerID) null else "anon${peerID.take(4)}"

/**
 * One conversation row: the name (a star for a favorite), the last message's time, and the message
 * itself on a second line. A row whose last message is [selectedMessageId] is highlighted.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun showChannelListItem(
    nickname: String,
    message: ChatMessage?,
    color: Color,
    @Suppress("UNUSED_PARAMETER") currentGeohash: String?,
    selectedMessageId: String?,
    isFavorite: Boolean,
    onClick: () -> Any?,
    onLongClick: () -> Any?,
) {
    val selected = message != null && message.id == selectedMessageId
    Column(
        Modifier.fillMaxWidth()
            .background(if (selected) MaterialTheme.colorScheme.primary.copy(alpha = 0.1f) else Color.Transparent)
            .combinedClickable(onClick = { onClick() }, onLongClick = { onLongClick() })
            .padding(horizontal = 16.dp, vertical = 8.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(nickname, style = MaterialTheme.typography.bodyLarge)
            if (isFavorite) Text(" ★", color = MaterialTheme.colorScheme.primary)
            Spacer(Modifier.weight(1f))
            if (message != null) Text(rowTime.format(message.timestamp), color = color, style = MaterialTheme.typography.bodySmall)
        }
        if (message != null && message.content.isNotEmpty()) {
            Text(message.content, color = color, style = MaterialTheme.typography.bodySmall, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
    }
}
