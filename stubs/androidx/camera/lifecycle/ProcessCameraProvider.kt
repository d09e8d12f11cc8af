// Stands in for CameraX's ProcessCameraProvider and the phone's camera (neither exists here).
// The "camera" sees an image file: CameraStandIn.show(file) (the launcher's `camera FILE`, or a
// test) makes it the picture in front of the lens, and each bound analysis use case gets it as a
// frame, now and whenever a new use case is bound.
package androidx.camera.lifecycle

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import androidx.camera.core.UseCase
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import java.io.File

class ProcessCameraProvider private constructor() {
    private val bound = mutableListOf<ImageAnalysis>()

    fun bindToLifecycle(owner: LifecycleOwner, selector: CameraSelector, vararg useCases: UseCase): Any {
        val added = useCases.filterIsInstance<ImageAnalysis>()
        bound += added
        CameraStandIn.frame()?.let { file -> added.forEach { it.deliver(CameraStandIn.frameOf(file)) } }
        return this
    }

    fun unbindAll() {
        bound.clear()
    }

    companion object {
        private val provider = ProcessCameraProvider()

        @JvmStatic
        fun getInstance(context: Context): ListenableFuture<ProcessCameraProvider> = Futures.immediateFuture(provider)

        internal fun bound(): List<ImageAnalysis> = provider.bound.toList()
    }
}

/** What the stand-in camera sees: an image file. */
object CameraStandIn {
    private var file: File? = null

    fun frame(): File? = file

    /** Puts [image] in front of the camera: bound analyzers get it as a frame. */
    fun show(image: File) {
        file = image
        ProcessCameraProvider.bound().forEach { it.deliver(frameOf(image)) }
    }

    internal fun frameOf(image: File): ImageProxy {
        val bitmap: Bitmap = BitmapFactory.decodeFile(image.path) ?: error("not an image: $image")
        return object : ImageProxy {
            override val imageInfo = object : ImageInfo { override val rotationDegrees = 0 }
            override fun toBitmap() = bitmap
            override fun close() {}
        }
    }
}
