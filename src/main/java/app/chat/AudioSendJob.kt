/*
 * Measures the recording's duration on the IO dispatcher, then processes the file and hands it to
 * the sender callback, or logs that it is too short. Any exception from measuring, processing or
 * sending is caught and logged, never rethrown.
 */
package app.chat

import app.callbacks.AppLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun audioSendJob(
    path: String,
    sender: androidx.compose.runtime.MutableState<Any?>,
    roomState: androidx.compose.runtime.MutableState<Any?>,
    nameState: androidx.compose.runtime.MutableState<Any?>,
    sendingState: androidx.compose.runtime.MutableState<Boolean>,
) {
    sendingState.value = false
    try {
        val durationMs = withContext(Dispatchers.IO) {
            readAudioDurationMs(path)
        }
        // Recordings shorter than one second are dropped
        if (durationMs.toLong() >= 1000L) {
            // Processing runs first, and then the sender callback gets the room value, the name
            // value and the path, in that order.
            AudioProcessing.process(PathTask(path, 3), path)
            (sender.value as Function3<Any?, Any?, String, Any?>)
                .invoke(roomState.value, nameState.value, path)
        } else {
            AppLog.warn("Audio is too short, not sending")
        }
    } catch (error: Exception) {
        AppLog.error("Failed to record - $error", error)
    }
}
