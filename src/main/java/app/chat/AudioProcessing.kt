package app.chat

import android.media.MediaMetadataRetriever
import app.lookup.SharedCache

/** The length of the recording at [path] in ms, as its metadata gives it (0 when it has none). */
fun readAudioDurationMs(path: String): Number {
    val retriever = MediaMetadataRetriever()
    return try {
        retriever.setDataSource(path)
        retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
    } finally {
        retriever.release()
    }
}

/** Work on the media file at [path]; kind 3 drops the waveform cached for it, so its bubble reads the new recording. */
class PathTask(val path: String, val kind: Int) : () -> Unit {
    override fun invoke() {
        if (kind == 3) SharedCache.entries.remove(path)
    }
}

/** Readies a voice note before it is sent. */
object AudioProcessing {
    fun process(task: PathTask, path: String) {
        task()
    }
}
