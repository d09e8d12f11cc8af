// Stands for CameraX's internal SurfaceEdge; reached only by TaggedHolder's inlined camera branch.
package processing

import android.util.Size
import surface.DeferredSurface

interface SurfaceEdge {
    val streamSpec: StreamSpec
    val hasCameraTransform: Boolean
    var consumerLinked: Boolean
    val surface: DeferredSurface

    fun checkNotClosed()

    interface StreamSpec {
        val resolution: Size
    }
}
