/*
 * Lays out a chat bottom sheet with a message list, a composer pinned below it, and a top bar
 * drawn over them. Message and composer state lives in remembered locals, while sending, media and
 * input changes go to ChatViewModel. A long press on a message opens an action sheet for it.
 */
package app.chat

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import app.components.SheetTopBar
import app.model.ChatMessage
import app.p2p.PeerConnectionInfo

/**
Content of the zemzeme bottom sheet.
 */
@Composable
fun ColumnScope.ZemzemeBottomSheetContent(
    onDismiss: () -> Unit,
    colors: ColorScheme,
    messages: List<ChatMessage>,
    viewModel: ChatViewModel,
    title: String,
    message: String,
    isEmergencyAlert: Boolean,
    alertText: MutableState<String?>,
    showTitle: Boolean,
    dismissible: Boolean,
    showClose: Boolean,
    isFullscreen: Boolean,
    peerConnectionInfo: PeerConnectionInfo,
    isActive: Boolean,
    instanceTag: String
) {
    // The Box stacks its children, and SheetTopBar comes after the Column, so it draws over the 64
    // dp the spacer reserves.
    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        Column(
            modifier = Modifier.fillMaxSize()
        ) {
            // Spacer at top keeps the content below the top bar
            Spacer(modifier = Modifier.height(64.dp))
            HorizontalDivider(color = colors.outline.copy(alpha = 0.3f))

            // Remembered state lasts as long as this composable stays in composition and resets if
            // it leaves.
            var forceScrollToBottom by remember { mutableStateOf(false) }
            var isScrolledUp by remember { mutableStateOf(false) }
            var showMessageActions by remember { mutableStateOf(false) }
            // Set together with showMessageActions on a long press, so the action sheet receives
            // the pressed message.
            var selectedMessage by remember { mutableStateOf<ChatMessage?>(null) }

            // weight(1f) gives the list all the height left after the spacer, dividers and input
            // panel, so the composer stays at the bottom.
            MessageList(
                messages,
                alertText.value,
                viewModel.messageState,
                Modifier.weight(1f),
                scrollToBottom = forceScrollToBottom,
                onScrolledUpChange = { isScrolledUp = it },
                onSenderClick = {},
                onMessageLongPress = { msg ->
                    selectedMessage = msg
                    showMessageActions = true
                },
                onCancelMedia = { viewModel.cancelMediaSend(it) },
                onMediaClick = { _, _, _ -> }
            )

            // Actions for the long-pressed message
            if (showMessageActions) {
                // Uses the first part of splitNameSuffix on the sender; if nothing is selected or
                // the sender is null, the sheet title is used instead.
                val senderName = selectedMessage?.sender?.let { splitNameSuffix(it).first } ?: title
                // Dismissing only clears showMessageActions, so selectedMessage keeps the last
                // pressed message until the next long press.
                MessageActionsSheet(
                    true,
                    { showMessageActions = false },
                    senderName,
                    selectedMessage,
                    viewModel,
                    null
                )
            }

            HorizontalDivider(color = colors.outline.copy(alpha = 0.3f))

            // Input area pinned to bottom
            var currentMessage by remember { mutableStateOf(TextFieldValue("")) }

            // Each edit updates the local field and forwards its plain text to the view model;
            // voice, image and file sends pass peer, channel and path through unchanged.
            InputPanel(
                value = currentMessage,
                onValueChange = {
                    currentMessage = it
                    viewModel.onInputTextChanged(it.text)
                },
                onSend = {
                    if (currentMessage.text.trim().isNotEmpty()) {
                        // Reached only when the trimmed text is non-empty, so whitespace-only
                        // input sends nothing and stays in the field; the trimmed text is what
                        // gets sent.
                        viewModel.sendMessage(currentMessage.text.trim())
                        currentMessage = TextFieldValue("")
                        // Flipping rather than setting true makes scrollToBottom change on every
                        // send, even two in a row, e.g. false→true→false.
                        forceScrollToBottom = !forceScrollToBottom
                    }
                },
                { peer, channel, path -> viewModel.sendVoiceNote(peer, channel, path) },
                { peer, channel, path -> viewModel.sendImageNote(peer, channel, path) },
                { peer, channel, path -> viewModel.sendFileNote(peer, channel, path) },
                false,
                emptyList(),
                false,
                emptyList(),
                {},
                {},
                message,
                null,
                alertText.value,
                colors,
                isEmergencyAlert
            )
        }

        SheetTopBar(
            onDismiss,
            null,
            0f,
            {
                // ConnectionStatusContent is built from the sheet's flags and peer info, then
                // invoked as the receiver to draw the bar's content.
                with(ConnectionStatusContent(
                    showTitle,
                    dismissible,
                    showClose,
                    isFullscreen,
                    peerConnectionInfo,
                    colors,
                    title,
                    isActive
                )) { invoke() }
            },
            { SheetHeaderButtonSlot(showClose, dismissible, instanceTag) }
        )
    }
}

@Composable
private fun SheetHeaderButtonSlot(
    showClose: Boolean,
    dismissible: Boolean,
    footer: String
) {
}
