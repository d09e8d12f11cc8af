package app.chat

import android.media.MediaPlayer
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import app.action.PickerContent
import app.action.UiActionHandler
import app.callbacks.DispatchLambda
import app.core.DisposeAction
import app.model.ChatMessage
import app.model.MessageType2
import app.ui.compose.invokeComposable
import kotlinx.coroutines.delay

/**
 * A voice note's play control (MEDIA): play or pause (PickerContent's last kind draws the icon), a
 * bar that a tap or a drag seeks along (DispatchLambda 19, then UiActionHandler's seek), and the
 * player released when the message leaves the screen (DisposeAction 13).
 */
object VoiceNotePlayer {
    /** MessageItem's content slot: the control beside a voice note, nothing for other messages. */
    @JvmField
    val content: (ChatMessage, Composer, Int) -> Unit = { message, composer, _ ->
        invokeComposable(composer) { if (message.type == MessageType2.Audio) Control(message.content) }
    }

    @Composable
    fun Control(path: String) {
        val player = remember(path) { MediaPlayer() }
        val prepared: MutableState<Any?> = remember(path) { mutableStateOf(false) }
        val playing: MutableState<Any?> = remember(path) { mutableStateOf(false) }
        val duration: MutableState<Any?> = remember(path) { mutableStateOf(0) }
        val progress: MutableState<Any?> = remember(path) { mutableStateOf(0f) }
        DisposableEffect(player) {
            try {
                player.setDataSource(path)
                player.prepare()
                duration.value = player.duration
                prepared.value = true
            } catch (e: Exception) {
            }
            player.setOnCompletionListener { playing.value = false; progress.value = 0f }
            DisposeAction(13, player)
        }
        LaunchedEffect(playing.value) {
            while (playing.value == true && (duration.value as Int) > 0) {
                progress.value = player.currentPosition.toFloat() / (duration.value as Int)
                delay(100)
            }
        }
        val seek = remember(player) { UiActionHandler(8, prepared, duration, progress, player) }
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = {
                if (prepared.value == true) {
                    if (playing.value == true) player.pause() else player.start()
                    playing.value = playing.value != true
                }
            }) { PickerContent(22, playing).invoke(currentComposer, 0) }
            Box(Modifier.width(120.dp).height(16.dp).background(MaterialTheme.colorScheme.surfaceVariant)
                .pointerInput(player) { detectTapGestures { DispatchLambda(19, this, seek).invoke(it) } }
                .pointerInput(player) { detectHorizontalDragGestures { change, _ -> DispatchLambda(19, this, seek).invoke(change.position) } }) {
                Box(Modifier.fillMaxHeight().fillMaxWidth(progress.value as Float).background(MaterialTheme.colorScheme.primary))
            }
        }
    }
}
