package app.chat

import android.media.MediaPlayer
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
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
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import app.action.PickerContent
import app.action.UiActionHandler
import app.callbacks.AppLog
import app.callbacks.DispatchLambda
import app.core.DisposeAction
import app.lookup.SharedCache
import app.model.ChatMessage
import app.model.MessageType2
import app.ui.compose.invokeComposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * A voice note's play control (MEDIA): play or pause (PickerContent's last kind draws the icon), a
 * bar that a tap or a drag seeks along (DispatchLambda 19, then UiActionHandler's seek), and the
 * player released when the message leaves the screen (DisposeAction 13). The bar draws the note's
 * waveform, its played part in the primary colour: the samples come from SharedCache for the path,
 * else readWaveform reads them off the main thread, and DispatchLambda 20 caches and shows them.
 */
object VoiceNotePlayer {
    private const val BARS = 32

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
                AppLog.warn("Could not prepare voice note $path: ${e.message}")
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
        val samples = remember(path) { mutableStateListOf<Float>() }
        LaunchedEffect(path) {
            val loaded = withContext(Dispatchers.IO) { SharedCache.entries[path] as FloatArray? ?: readWaveform(path, BARS) }
            DispatchLambda(20, path, samples).invoke(loaded)
        }
        val seek = remember(player) { UiActionHandler(8, prepared, duration, progress, player) }
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = {
                if (prepared.value == true) {
                    if (playing.value == true) player.pause() else player.start()
                    playing.value = playing.value != true
                }
            }) { PickerContent(22, playing).invoke(currentComposer, 0) }
            val played = MaterialTheme.colorScheme.primary
            val rest = MaterialTheme.colorScheme.outline
            Box(Modifier.width(120.dp).height(24.dp)
                .pointerInput(player) { detectTapGestures { DispatchLambda(19, this, seek).invoke(it) } }
                .pointerInput(player) { detectHorizontalDragGestures { change, _ -> DispatchLambda(19, this, seek).invoke(change.position) } }
                .drawBehind {
                    // One bar a sample, at least 2 px tall so a flat waveform still shows the bar.
                    val levels = samples.ifEmpty { List(BARS) { 0f } }
                    val step = size.width / levels.size
                    levels.forEachIndexed { i, level ->
                        val h = maxOf(2f, level * size.height)
                        drawRect(if ((i + 0.5f) / levels.size <= progress.value as Float) played else rest,
                            Offset(i * step + step * 0.2f, (size.height - h) / 2), Size(step * 0.6f, h))
                    }
                })
        }
    }
}
