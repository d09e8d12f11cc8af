package app.chat

import android.Manifest
import android.content.Context
import android.media.MediaRecorder
import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import app.callbacks.AppLog
import app.permission.MutablePermissionState
import java.io.File
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Hold to record (the press handler of the voice-note button): while the finger is down the
 * microphone records to a new file in cacheDir/voice ([pathState] holds its path, [isRunning] is
 * true); on release the recording is handed to [audioSendJob] with the send callback in
 * [fileSelection], the chat ([cachedFileState]) and channel ([lastPath]) it goes to; the send's
 * job is kept in [jobState]. A cancelled press (the finger slid off) deletes the file through
 * [onDelete]. Without the microphone permission it asks for it ([failure] set) and records nothing.
 */
class CacheCleanupCoroutine(
    private val permission: MutablePermissionState,
    private val scope: CoroutineScope,
    private val haptics: HapticFeedback,
    private val fileSelection: MutableState<Any?>,
    private val pathState: MutableState<Any?>,
    private val context: Context,
    private val cachedFileState: MutableState<Any?>,
    private val lastPath: MutableState<Any?>,
    private val jobState: MutableState<Any?>,
    private val failure: MutableState<Any?>,
    private val isRunning: MutableState<Any?>,
    private val onDelete: MutableState<Any?>,
    @Suppress("UNUSED_PARAMETER") continuation: kotlin.coroutines.Continuation<*>?,
) : suspend (PressGestureScope, Offset) -> Unit {
    override suspend fun invoke(press: PressGestureScope, offset: Offset) {
        permission.refreshPermissionStatus()
        if (!permission.isGranted.value) {
            failure.value = Manifest.permission.RECORD_AUDIO
            return
        }
        val file = File(File(context.cacheDir, "voice").apply { mkdirs() }, "voice_${System.currentTimeMillis()}.m4a")
        val recorder = MediaRecorder(context)
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC)
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            recorder.setOutputFile(file.absolutePath)
            recorder.prepare()
            recorder.start()
        } catch (e: Exception) {
            AppLog.error("Failed to start recording", e)
            recorder.release()
            return
        }
        haptics.performHapticFeedback(HapticFeedbackType.LongPress)
        pathState.value = file.absolutePath
        isRunning.value = true
        val released = try {
            press.tryAwaitRelease()
        } catch (e: CancellationException) {
            try {
                recorder.stop()
            } catch (_: Exception) {
            }
            recorder.release()
            isRunning.value = false
            throw e
        }
        var stopped = true
        try {
            recorder.stop()
        } catch (e: Exception) {
            AppLog.warn("Recording stopped early: ${e.message}")
            stopped = false
        }
        recorder.release()
        isRunning.value = false
        if (!released || !stopped) {
            (onDelete.value as? (String) -> Unit)?.invoke(file.absolutePath) ?: file.delete()
            return
        }
        @Suppress("UNCHECKED_CAST")
        jobState.value = scope.launch {
            audioSendJob(file.absolutePath, fileSelection, cachedFileState, lastPath, isRunning as MutableState<Boolean>)
        } as Job
    }
}
