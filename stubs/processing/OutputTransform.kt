// Stands for CameraX's internal dual-surface output transform; reached only by TaggedHolder's inlined camera branch.
package processing

import common.OutputSpec
import futures.AsyncTransform
import listenable.FutureValue
import surface.DeferredSurface

class OutputTransform(
    val edge: SurfaceEdge,
    val surface: DeferredSurface,
    val format: Int,
    val primaryOutput: OutputSpec,
    val secondaryOutput: OutputSpec
) : AsyncTransform {
    override fun apply(o: Any?): FutureValue = throw UnsupportedOperationException("CameraX is not served here")
}
