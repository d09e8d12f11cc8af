package app.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.resources.ResourceEntry
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.text.font.FontWeight
import app.ble.advertise.GattRepositoryHolder
import app.model.ChatMessage
import app.model.DeliveryStatus
import app.model.MessageType2
import java.text.SimpleDateFormat
import java.util.Locale
import app.ui.compose.invokeComposable
import com.pelrofen.zemzeme.MainActivity
import com.pelrofen.zemzeme.R

/** Shared composable pieces: fixed labels, the app-lock overlay and resource rows. */
object ResourceIcons {
    /** The label of the nickname field. */
    @JvmField
    val textFieldLabel: @Composable () -> Unit = { Text(stringResource(R.string.nickname_field_label)) }

    /** The label of the button that turns Bluetooth on. */
    @JvmField
    val buttonContent: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.bluetooth_prompt_button)) }

    /** The P2P status dot's content: the dot is its coloured surface alone. */
    @JvmField
    val connectionDot: @Composable () -> Unit = {}

    /** The label of the mesh password dialog's save button (DialogContent). */
    @JvmField
    val DialogColors: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.button_save)) }

    /** The label of a menu item that copies text. */
    @JvmField
    val MENU_ITEM_CONTENT: @Composable () -> Unit = { Text(stringResource(R.string.menu_copy)) }

    // Country/area picker activity: its screen, in the compiled form CountryPickerLambda calls.
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun CountryAreaPicker(onPick: (String, String) -> Any, onBack: () -> Unit, composer: Composer, changed: Int) =
        invokeComposable(composer) { app.chat.CountryAreaPicker(onPick, onBack) }

    // Location channels sheet: the label of the button that opens the location settings.
    @JvmField
    val deniedButtonContent: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.location_open_settings)) }

    /** The star of a bookmarked channel's row (GeohashNameContent): filled, a tap removes the bookmark. */
    @JvmField
    val nameIconLambda: @Composable () -> Unit = {
        Icon(Icons.Filled.Bookmark, stringResource(R.string.cd_remove_bookmark))
    }

    // Sidebar: a sidebar section and one channel entry, in compiled form.
    /**
     * A sidebar section: its [title] row in [color] (a tap on it runs [onTitle]) over its [content];
     * [SidebarSectionContent] recomposes it.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun SidebarSection(modifier: Modifier, color: Long, onTitle: Function0<*>, title: Function2<*, *, *>, content: Function2<*, *, *>,
                       composer: Composer, changed: Int) {
        val scope = composer.startRestartGroup(0x5b1d3c)
        invokeComposable(scope) {
            Column(modifier) {
                androidx.compose.runtime.CompositionLocalProvider(
                    androidx.compose.material3.LocalContentColor provides androidx.compose.ui.graphics.Color(color.toULong())
                ) {
                    androidx.compose.foundation.layout.Row(
                        Modifier.clickableWhen(onTitle).padding(horizontal = 16.dp, vertical = 8.dp)
                    ) { (title as (Composer, Int) -> Any?).invoke(androidx.compose.runtime.currentComposer, 0) }
                }
                (content as (Composer, Int) -> Any?).invoke(androidx.compose.runtime.currentComposer, 0)
            }
        }
        scope.endRestartGroup()?.updateScope(SidebarSectionContent(modifier, color, onTitle, title, content, changed) as (Composer, Int) -> Unit)
    }

    private fun Modifier.clickableWhen(onClick: Function0<*>): Modifier = clickable { onClick() }

    /**
     * One entry of a sidebar section: [nickname] (a tap runs [onClick]) and, when [timestamp] is set,
     * the time of its last message. [peerId] is the entry's key. [ChannelListContent] recomposes it.
     */
    @JvmStatic
    fun SidebarEntry(peerId: String, nickname: String, timestamp: Long, onClick: Function0<*>, composer: Composer, changed: Int) {
        val scope = composer.startRestartGroup(0x5b1d3d)
        invokeComposable(scope) {
            androidx.compose.foundation.layout.Row(Modifier.clickableWhen(onClick).padding(horizontal = 16.dp, vertical = 8.dp)) {
                Text(nickname, modifier = Modifier.weight(1f))
                if (timestamp > 0) Text(java.text.SimpleDateFormat("HH:mm", java.util.Locale.ROOT).format(java.util.Date(timestamp)),
                    style = MaterialTheme.typography.bodySmall)
            }
        }
        scope.endRestartGroup()?.updateScope(ChannelListContent(peerId, nickname, timestamp, onClick, changed) as (Composer, Int) -> Unit)
    }

    /** The app-lock overlay: it covers the whole screen until [onDismiss] unlocks the app. */
    @Composable
    fun showOverlay(activity: MainActivity, onDismiss: () -> Unit) {
        AppLockScreen(onDismiss)
    }

    /** One resource row: its label. */
    @Composable
    fun iconItem(entry: ResourceEntry) {
        Text(entry.label, modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp))
    }

    /** showOverlay in its compiled form. */
    @JvmStatic
    @JvmName("showOverlayCompiled")
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    fun showOverlay(activity: MainActivity, onDismiss: Function0<*>, composer: Composer, changed: Int) =
        invokeComposable(composer) { showOverlay(activity, onDismiss as () -> Unit) }

    /** iconItem in its compiled form. */
    @JvmStatic
    @JvmName("iconItemCompiled")
    @Suppress("UNUSED_PARAMETER")
    fun iconItem(entry: ResourceEntry, composer: Composer, changed: Int) =
        invokeComposable(composer) { iconItem(entry) }

    // The message list: the list, each message's row and its bubble, in compiled form;
    // ListContentLambda recomposes them (kind 0 a row, 1-4 a bubble by message type, 5 the list).

    /**
     * The messages of a chat, oldest first, in [listState]; it scrolls to the end when a message
     * arrives or [scrollToBottom] flips, and tells [onScrolledUp] whether newer ones are hidden.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun MessageList(
        messages: List<*>, nickname: String?, mesh: GattRepositoryHolder, modifier: Modifier, listState: LazyListState,
        scrollToBottom: Boolean, onScrolledUp: Function1<*, *>, onSenderClick: Function1<*, *>, onLongPress: Function1<*, *>,
        onCancelMedia: Function1<*, *>, content: Function3<*, *, *, *>?, composer: Composer, changed: Int, flags: Int
    ) {
        val scope = composer.startRestartGroup(0x3e55a5)
        invokeComposable(scope) {
            val colors = MaterialTheme.colorScheme
            val format = remember { SimpleDateFormat("HH:mm", Locale.getDefault()) }
            LaunchedEffect(messages.size, scrollToBottom) { if (messages.isNotEmpty()) listState.scrollToItem(messages.size - 1) }
            LaunchedEffect(listState.canScrollForward) { (onScrolledUp as (Boolean) -> Any?)(listState.canScrollForward) }
            // The image viewer: a picture in the list opens it.
            val viewer = remember { ImageViewerState() }
            androidx.compose.runtime.CompositionLocalProvider(LocalImageViewer provides viewer) {
            LazyColumn(modifier.fillMaxWidth().padding(horizontal = 12.dp), state = listState) {
                items(messages as List<ChatMessage>, key = { it.id }) { message ->
                    MessageItem(message, messages, nickname, mesh, colors, format, scrollToBottom, onSenderClick, onLongPress,
                        onCancelMedia, content, currentComposer, 0, 0)
                }
            }
            }
            ImageViewer(viewer)
        }
        scope.endRestartGroup()?.updateScope(ListContentLambda(messages, nickname, mesh, modifier, listState, scrollToBottom,
            onScrolledUp, onSenderClick, onLongPress, onCancelMedia, content, changed, flags) as (Composer, Int) -> Unit)
    }

    /**
     * One message's row: time, sender (a tap runs [onSenderClick] with the nickname), the bubble, and
     * for a private message of ours how far its delivery got; a long press runs [onLongPress].
     */
    @JvmStatic
    @OptIn(ExperimentalFoundationApi::class)
    @Suppress("UNCHECKED_CAST")
    fun MessageItem(
        message: ChatMessage, messages: List<*>, nickname: String?, mesh: GattRepositoryHolder, colors: ColorScheme,
        format: SimpleDateFormat, enabled: Boolean, onSenderClick: Function1<*, *>, onLongPress: Function1<*, *>,
        onCancelMedia: Function1<*, *>, content: Function3<*, *, *, *>?, composer: Composer, changed: Int, flags: Int
    ) {
        val scope = composer.startRestartGroup(0x3e55a0)
        invokeComposable(scope) {
            val haptics = k1.a_2(androidx.compose.ui.platform.LocalHapticFeedback.current)
            Row(
                Modifier.fillMaxWidth()
                    .combinedClickable(onClick = {}, onLongClick = ItemCallbackAction(haptics, onLongPress, message, 1) as () -> Unit)
                    .padding(vertical = 3.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                Text(format.format(message.timestamp), style = MaterialTheme.typography.bodySmall, color = colors.onSurface.copy(alpha = 0.5f))
                if (message.sender != "system") {
                    val mine = message.sender == nickname || message.senderPeerID == mesh.myPeerID
                    Text("<@${message.sender}>", fontWeight = FontWeight.Bold, color = if (mine) colors.primary else colors.secondary,
                        modifier = Modifier.clickable(onClick = ItemCallbackAction(haptics, onSenderClick, message, 0) as () -> Unit))
                }
                Box(Modifier.weight(1f)) {
                    MessageBubble(message, messages, nickname, mesh, colors, format, enabled, onSenderClick, onLongPress,
                        onCancelMedia, content, currentComposer, 0, 0)
                }
                val status = when (val d = message.deliveryStatus) {
                    null -> null
                    DeliveryStatus.Sending -> stringResource(R.string.delivery_sending)
                    DeliveryStatus.Sent -> stringResource(R.string.delivery_sent)
                    is DeliveryStatus.Delivered -> stringResource(R.string.delivery_delivered)
                    is DeliveryStatus.Read -> stringResource(R.string.delivery_read)
                    is DeliveryStatus.Failed -> stringResource(R.string.delivery_failed)
                    is DeliveryStatus.PartiallyDelivered -> "${d.reached}/${d.total}"
                }
                if (status != null) Text(status, style = MaterialTheme.typography.bodySmall)
                content?.let { (it as (ChatMessage, Composer, Int) -> Any?).invoke(message, currentComposer, 0) }
            }
        }
        scope.endRestartGroup()?.updateScope(ListContentLambda(message, messages, nickname, mesh, colors, format, enabled,
            onSenderClick, onLongPress, onCancelMedia, content, changed, flags, 0) as (Composer, Int) -> Unit)
    }

    /** A message's content: its text, or the file a picture, voice note or file message holds. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    fun MessageBubble(
        message: ChatMessage, messages: List<*>, nickname: String?, mesh: GattRepositoryHolder, colors: ColorScheme,
        format: SimpleDateFormat, enabled: Boolean, onSenderClick: Function1<*, *>, onLongPress: Function1<*, *>,
        onCancelMedia: Function1<*, *>, content: Function3<*, *, *, *>?, composer: Composer, changed: Int, flags: Int
    ) {
        val scope = composer.startRestartGroup(0x3e55a1)
        invokeComposable(scope) {
            // A picture shows itself; a tap opens the viewer at it among the chat's pictures.
            if (message.type == MessageType2.Image) {
                val pictures = (messages as List<ChatMessage>).filter { it.type == MessageType2.Image }.map { it.content }
                val viewer = LocalImageViewer.current
                ImageFile(message.content, Modifier.clickable { viewer?.onImageClick?.invoke(null, pictures, pictures.indexOf(message.content)) })
                return@invokeComposable
            }
            // A file shows as its card, with the share of its fragments sent while it goes out; a tap saves it where the user chooses (FileAttachmentHandler).
            if (message.type == MessageType2.File) {
                val file = java.io.File(message.content)
                val pending: androidx.compose.runtime.MutableState<Any?> = remember { androidx.compose.runtime.mutableStateOf(null) }
                val saver = androidx.activity.compose.rememberLauncherForActivityResult(androidx.activity.result.contract.ActivityResultContracts.CreateDocument("*/*"),
                    FileAttachmentHandler(androidx.compose.runtime.rememberCoroutineScope(), pending, androidx.compose.ui.platform.LocalContext.current, 0) as (android.net.Uri?) -> Unit)
                Column {
                    files.FileSizeLabel.fileRow(app.model.FileInfo(file.name, file.length(), app.mesh.MediaFiles.getMimeTypeForExtension(file.extension), ByteArray(0)),
                        { pending.value = file; saver.launch(file.name) }, Modifier)
                    (message.deliveryStatus as? DeliveryStatus.PartiallyDelivered)?.let { files.FileSizeLabel.progressLabel("${it.reached * 100 / it.total}%", it.reached.toFloat() / it.total, null) }
                }
                return@invokeComposable
            }
            val text = if (message.type == MessageType2.Message) message.content else java.io.File(message.content).name
            val color = if (message.sender == "system") colors.onSurface.copy(alpha = 0.7f) else colors.onSurface
            if (message.type == MessageType2.Message) MessageText(message, text, color, onLongPress) else Text(text, color = color)
        }
        // One restart kind per message type: 1 text, 2 picture, 3 voice note, 4 file.
        scope.endRestartGroup()?.updateScope(ListContentLambda(message, messages, nickname, mesh, colors, format, enabled,
            onSenderClick, onLongPress, onCancelMedia, content, changed, flags, message.type.ordinal + 1) as (Composer, Int) -> Unit)
    }

    // ActionRunner's kind 0: a tappable line of text, in compiled form.
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun ActionRow(text: String, onClick: Function0<*>, composer: Composer, changed: Int) =
        invokeComposable(composer) { androidx.compose.material3.TextButton(onClick = { onClick() }) { Text(text) } }

    // The picker contents (app.action.PickerContent): dialog button labels, the close
    // icon, the status dot's inside, the search field's label and the QR sheet's tab labels.
    @JvmField val closeLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.close)) }
    @JvmField val okLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.button_ok)) }
    @JvmField val cancelLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.button_cancel)) }
    @JvmField val confirmLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.button_confirm)) }
    @JvmField val doneLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.dialog_close)) }
    @JvmField val backLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.picker_back)) }
    @JvmField val continueLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.picker_continue)) }
    @JvmField val dismissLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.picker_dismiss)) }
    @JvmField val closeIcon: @Composable () -> Unit = { Icon(Icons.Filled.Close, stringResource(R.string.close)) }
    @JvmField val statusContent: @Composable () -> Unit = {}
    @JvmField val searchPlaceholder: @Composable () -> Unit = { Text(stringResource(R.string.picker_search)) }
    @JvmField val firstOptionLabel: @Composable () -> Unit = { Text(stringResource(R.string.qr_tab_my_code)) }
    @JvmField val secondOptionLabel: @Composable () -> Unit = { Text(stringResource(R.string.qr_tab_scan)) }
    @JvmField val firstModeLabel: @Composable () -> Unit = { Text(stringResource(R.string.qr_tab_my_code)) }
    @JvmField val secondModeLabel: @Composable () -> Unit = { Text(stringResource(R.string.qr_tab_scan)) }
    /** The back arrow of the country picker's top bar (ButtonBarContent). */
    @JvmField val ButtonIcon: @Composable () -> Unit = {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.location_picker_back))
    }

    // The location channels picker (ComposeLambdaWrapper case 7): its enable button's label and its close icon.
    @JvmField
    val BUTTON_CONTENT: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.location_channels_enable)) }

    @JvmField
    val ICON_CONTENT: @Composable () -> Unit = {
        androidx.compose.material3.Icon(androidx.compose.material.icons.Icons.Filled.Close, stringResource(R.string.dialog_close))
    }

    // The location notes sheet while the phone is being located (LocationSheets' PermissionRationaleSheet).
    @JvmField
    val loadingContent: @Composable androidx.compose.foundation.layout.ColumnScope.() -> Unit = {
        Column(Modifier.fillMaxWidth().padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            androidx.compose.material3.CircularProgressIndicator()
            Text(stringResource(R.string.location_finding), Modifier.padding(top = 16.dp))
        }
    }
}
