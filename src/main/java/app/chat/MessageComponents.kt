/*
 * Composables for the chat screen's message area and input. MessageList remembers the scroll
 * state, looks up the mesh repository and passes both to ResourceIcons.MessageList, which draws
 * the list. InputPanel draws suggestion rows, the text field, and buttons for a picture, a file, a
 * voice note and sending. Each media path reports back with the selected private peer and the
 * current channel. MessageActionsSheet acts on one message through ChatViewModel, and ModeBadge
 * draws a bordered tag.
 */
package app.chat

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.AttachFile
import androidx.compose.material.icons.filled.Image
import androidx.compose.material.icons.filled.Mic
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import app.ble.advertise.GattRepositoryHolder
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import app.model.ChatMessage
import app.model.DeliveryStatus
import com.pelrofen.zemzeme.R
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * The messages of a chat, oldest first: time, sender (a tap mentions them) and text; a long press
 * opens the message's actions. A private message of ours shows how far its delivery got. It
 * scrolls to the end when a message arrives or [scrollToBottom] flips.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun MessageList(
    messages: List<ChatMessage>,
    currentUserNickname: String?,
    messageState: ChatViewState,
    modifier: Modifier = Modifier,
    scrollToBottom: Boolean = false,
    onScrolledUpChange: (Boolean) -> Unit = {},
    onSenderClick: (String) -> Unit = {},
    onMessageLongPress: (ChatMessage) -> Unit = {},
    onCancelMedia: (ChatMessage) -> Unit = {},
    onMediaClick: (String, String?, String?) -> Unit = { _, _, _ -> },
) {
    // Remembered here so the scroll position lasts across recompositions, and passed down to the
    // inner list.
    val listState = rememberLazyListState()
    // Looked up with the application context each time this composes.
    val mesh = GattRepositoryHolder.getInstance(LocalContext.current.applicationContext)
    ResourceIcons.MessageList(messages, currentUserNickname, mesh, modifier, listState, scrollToBottom,
        onScrolledUpChange, onSenderClick, onMessageLongPress, onCancelMedia, VoiceNotePlayer.content, currentComposer, 0, 0)
}

/**
 * The input row: the text field and the send button, with the matching slash commands or
 * nicknames above it while typing. [nickname] is the user's, shown as the field's hint.
 */
@Composable
fun InputPanel(
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    onSend: () -> Unit,
    onSendVoiceNote: (String?, String?, String) -> Unit,
    onSendImageNote: (String?, String?, String) -> Unit,
    onSendFileNote: (String?, String?, String) -> Unit,
    showCommandSuggestions: Boolean,
    commandSuggestions: List<SuggestionItem>,
    showMentionSuggestions: Boolean,
    mentionSuggestions: List<String>,
    onCommandSuggestionClick: (SuggestionItem) -> Unit,
    onMentionSuggestionClick: (String) -> Unit,
    nickname: String,
    selectedPrivatePeer: String?,
    currentChannel: String?,
    colorScheme: ColorScheme,
    isEmergency: Boolean,
) {
    // Suggestions sit above the input row in one column, commands first and then mentions. Both
    // show at once if both flags are true.
    Column(Modifier.fillMaxWidth()) {
        if (showCommandSuggestions) {
            // The whole command row is clickable and hands the chosen SuggestionItem back; the
            // caller decides what to insert.
            commandSuggestions.forEach { item ->
                Row(Modifier.fillMaxWidth().clickable { onCommandSuggestionClick(item) }.padding(horizontal = 12.dp, vertical = 4.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text(item.name, fontWeight = FontWeight.Bold, color = colorScheme.primary)
                    // The syntax text appears only for commands that have one, dimmed to 60%
                    // alpha.
                    item.syntax?.let { Text(it, color = colorScheme.onSurface.copy(alpha = 0.6f)) }
                    Text(item.description, style = MaterialTheme.typography.bodySmall)
                }
            }
        }
        if (showMentionSuggestions) {
            // Mentions show with a leading @, but the callback gets the bare name: a tap on
            // "@peer1" passes "peer1".
            mentionSuggestions.forEach { name ->
                Text("@$name", color = colorScheme.primary,
                    modifier = Modifier.fillMaxWidth().clickable { onMentionSuggestionClick(name) }.padding(horizontal = 12.dp, vertical = 4.dp))
            }
        }
        Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
            // The hint names the private peer when one is selected. Otherwise it names the
            // channel, or the user's own nickname when there is no channel.
            TextField(
                value = value,
                onValueChange = onValueChange,
                modifier = Modifier.weight(1f),
                placeholder = {
                    Text(if (selectedPrivatePeer != null) stringResource(R.string.input_hint_private, selectedPrivatePeer)
                        else stringResource(R.string.input_hint, currentChannel ?: nickname))
                },
                singleLine = true,
            )
            // Media: a picture from the phone's gallery is turned upright, scaled and sent (DispatchLambda kind 18).
            val context = LocalContext.current
            // The chosen uri goes straight to DispatchLambda, or null when the picker is
            // dismissed. Its path callback sends an image note to the peer and channel captured in
            // this composition.
            val imagePicker = androidx.activity.compose.rememberLauncherForActivityResult(androidx.activity.result.contract.ActivityResultContracts.GetContent()) { uri ->
                app.callbacks.DispatchLambda(18, context, { path: String -> onSendImageNote(selectedPrivatePeer, currentChannel, path) }).invoke(uri)
            }
            // Kept across recompositions and handed, with the picker, to ActionTask(15, ...). That
            // task runs when the image button is tapped; the button does nothing else.
            val menuOpen = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf(false) }
            IconButton(onClick = { app.callbacks.ActionTask(15, imagePicker, menuOpen).invoke() }) {
                Icon(Icons.Filled.Image, contentDescription = stringResource(R.string.cd_pick_image))
            }
            // Files: a file from the phone's file chooser is copied into the app's cache, off the main thread, and sent to
            // this chat as it is; one the provider can't open or read is not sent, as with a picture.
            val fileScope = androidx.compose.runtime.rememberCoroutineScope()
            // A dismissed picker gives a null uri and nothing happens. Otherwise the copy runs on
            // the IO dispatcher, in a scope that is cancelled when InputPanel leaves the
            // composition.
            val filePicker = androidx.activity.compose.rememberLauncherForActivityResult(androidx.activity.result.contract.ActivityResultContracts.GetContent()) { uri ->
                if (uri != null) fileScope.launch(kotlinx.coroutines.Dispatchers.IO) {
                    // The cached name is the last '/'-separated part of the uri's last path
                    // segment, or "file" when there is none. A segment "Download/a.pdf" gives
                    // cacheDir/files/a.pdf. Two picks with the same name write to the same file;
                    // mkdirs creates the files folder on first use.
                    val file = java.io.File(context.cacheDir, "files/" + (uri.lastPathSegment ?: "file").substringAfterLast('/')).apply { parentFile!!.mkdirs() }
                    try {
                        // If the provider returns no stream, the !! throws, and the catch treats
                        // that like a failed read.
                        context.contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
                    } catch (e: Exception) {
                        // Leaves the coroutine before the send, so no note goes out for a file
                        // that wasn't copied.
                        return@launch
                    }
                    // The callback runs on the main thread, with the path of the cached copy.
                    kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Main) { onSendFileNote(selectedPrivatePeer, currentChannel, file.path) }
                }
            }
            IconButton(onClick = { filePicker.launch("*/*") }) {
                Icon(Icons.Filled.AttachFile, contentDescription = stringResource(R.string.cd_pick_file))
            }
            // Voice notes: hold to record; on release one of at least 1 s is sent to this chat (ChannelPointerHandler).
            val voice = androidx.compose.runtime.remember { List(8) { androidx.compose.runtime.mutableStateOf<Any?>(null) } }
            // The eight remembered states are the memory this panel shares with the voice handler.
            // The first five are unpacked by position, so their order is fixed: callback, private
            // peer, channel, path, job.
            val (sender, room, channel, path, job) = voice
            // Indexes 5 to 7 lie past the five unpacked above, so they are taken by index.
            val askMic = voice[5]; val recording = voice[6]; val onDelete = voice[7]
            // Written on every composition. The handler is created only once, so these writes are
            // how it sends with the current callback, private peer and channel.
            sender.value = onSendVoiceNote; room.value = selectedPrivatePeer; channel.value = currentChannel
            val mic = androidx.compose.runtime.remember { app.permission.MutablePermissionState(android.Manifest.permission.RECORD_AUDIO, context) }
            // Whatever the user answers, the permission state is read again rather than taken from
            // the result.
            val micRequest = androidx.activity.compose.rememberLauncherForActivityResult(androidx.activity.result.contract.ActivityResultContracts.RequestPermission()) { mic.refreshPermissionStatus() }
            // Putting a permission name into askMic triggers the request. The value is cleared
            // before launching, so the key goes back to null and the same name can ask again
            // later.
            LaunchedEffect(askMic.value) { (askMic.value as? String)?.let { askMic.value = null; micRequest.launch(it) } }
            val scope = androidx.compose.runtime.rememberCoroutineScope()
            val haptics = androidx.compose.ui.platform.LocalHapticFeedback.current
            // Remembered once and bound with pointerInput(Unit), so the gesture block never
            // restarts. It sees new values only through the states passed to it.
            val hold = androidx.compose.runtime.remember { ChannelPointerHandler(mic, scope, haptics, sender, path, context, room, channel, job, askMic, recording, onDelete) }
            // The mic tint turns to the error colour while recording holds true.
            Icon(Icons.Filled.Mic, contentDescription = stringResource(R.string.cd_record_voice),
                tint = if (recording.value == true) colorScheme.error else colorScheme.onSurface,
                modifier = Modifier.padding(12.dp).pointerInput(Unit, hold as suspend androidx.compose.ui.input.pointer.PointerInputScope.() -> Unit))
            // Sending needs non-whitespace text in the field; the media buttons don't depend on
            // it.
            IconButton(onClick = onSend, enabled = value.text.isNotBlank()) {
                Icon(Icons.AutoMirrored.Filled.Send, contentDescription = stringResource(R.string.cd_send_message))
            }
        }
    }
}

/**
 * The actions of a long-pressed message: copy its text, mention or privately message its
 * sender, block the sender, or delete it on this phone.
 */
@Composable
fun MessageActionsSheet(
    visible: Boolean,
    onDismiss: () -> Unit,
    senderName: String,
    message: ChatMessage?,
    viewModel: ChatViewModel,
    geohash: String?,
) {
    // Nothing is drawn when hidden or when no message is set, so a caller can pass null to close
    // the sheet.
    if (!visible || message == null) return
    val context = LocalContext.current
    Surface(tonalElevation = 3.dp, modifier = Modifier.fillMaxWidth()) {
        Column(Modifier.padding(8.dp)) {
            Text(senderName, fontWeight = FontWeight.Bold, modifier = Modifier.padding(horizontal = 12.dp))
            // Copies only message.content, as plain text labelled "message", then closes the
            // sheet.
            TextButton(onClick = {
                (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                    .setPrimaryClip(ClipData.newPlainText("message", message.content))
                onDismiss()
            }) { Text(stringResource(R.string.menu_copy)) }
            val peer = message.senderPeerID
            // Messages from our own nickname or from "system" get no private-chat or block action.
            if (message.sender != viewModel.getNickname() && message.sender != "system") {
                // Private chat needs a peer id and is offered only for a public message.
                if (peer != null && !message.isPrivate) {
                    TextButton(onClick = { viewModel.startPrivateChat(peer); onDismiss() }) { Text(stringResource(R.string.message_private)) }
                }
                // Blocks the peer id when the message has one, otherwise the sender's nickname.
                TextButton(onClick = { viewModel.messageStore.block(peer ?: message.sender); onDismiss() }) {
                    Text(stringResource(R.string.message_block, senderName))
                }
            }
            // Delete and cancel always appear; delete removes the message only from this phone's
            // lists.
            TextButton(onClick = { viewModel.removeMessage(message.id); onDismiss() }) { Text(stringResource(R.string.delete_locally)) }
            TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel)) }
        }
    }
}

/** A small rounded tag in [color] naming the transport in use ("P2P", "NOS"). */
@Composable
fun ModeBadge(text: String, color: androidx.compose.ui.graphics.Color, modifier: Modifier?) {
    // A null modifier becomes an empty one, so the border and padding still apply. The border uses
    // the text colour with a 4 dp corner radius.
    Text(
        text,
        color = color,
        style = MaterialTheme.typography.labelSmall,
        modifier = (modifier ?: Modifier)
            .border(1.dp, color, RoundedCornerShape(4.dp))
            .padding(horizontal = 4.dp)
    )
}
