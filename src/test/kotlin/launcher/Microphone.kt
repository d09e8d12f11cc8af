package launcher

import android.media.MediaMetadataRetriever
import android.media.MediaRecorder
import android.os.SystemClock
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaRecorder
import java.io.File

/**
 * Stands in for the phone's microphone: Robolectric's MediaRecorder shadow (registered in
 * robolectric.properties), which records no sound, with the recording's length kept. A recording
 * lasts from start to stop on the app's clock (the launcher's `hold` moves it); at stop its file
 * is there, and its metadata (Robolectric's MediaMetadataRetriever shadow) gives that length.
 */
@Implements(MediaRecorder::class)
class Microphone : ShadowMediaRecorder() {
    private var startedAt = 0L

    @Implementation
    override fun start() {
        super.start()
        startedAt = SystemClock.uptimeMillis()
    }

    @Implementation
    override fun stop() {
        super.stop()
        val path = outputPath ?: return
        File(path).createNewFile()
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "${SystemClock.uptimeMillis() - startedAt}")
    }
}
