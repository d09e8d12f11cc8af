// Stands in for CameraX's core use cases (not served here): the analysis use case, the frame
// (ImageProxy) and the camera selector. Frames come from ProcessCameraProvider's stand-in.
package androidx.camera.core

import android.graphics.Bitmap
import java.util.concurrent.Executor

interface ImageInfo {
    val rotationDegrees: Int
}

/** One camera frame; the analyzer closes it when done. */
interface ImageProxy : AutoCloseable {
    val imageInfo: ImageInfo
    fun toBitmap(): Bitmap
}

interface UseCase

class ImageAnalysis private constructor() : UseCase {
    fun interface Analyzer {
        fun analyze(image: ImageProxy)
    }

    class Builder {
        fun setBackpressureStrategy(strategy: Int): Builder = this
        fun build(): ImageAnalysis = ImageAnalysis()
    }

    internal var analyzer: Analyzer? = null
    internal var executor: Executor? = null

    fun setAnalyzer(executor: Executor, analyzer: Analyzer) {
        this.executor = executor
        this.analyzer = analyzer
    }

    fun clearAnalyzer() {
        analyzer = null
    }

    /** Hands [frame] to the analyzer on its executor; without one the frame is dropped. */
    fun deliver(frame: ImageProxy) {
        val a = analyzer ?: return frame.close()
        executor!!.execute { a.analyze(frame) }
    }

    companion object {
        const val STRATEGY_KEEP_ONLY_LATEST = 0
    }
}

class CameraSelector private constructor() {
    companion object {
        @JvmField val DEFAULT_BACK_CAMERA = CameraSelector()
    }
}
