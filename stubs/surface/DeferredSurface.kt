// Stands for CameraX's internal DeferrableSurface; reached only by TaggedHolder's inlined camera branch.
package surface

import listenable.FutureValue

interface DeferredSurface {
    fun future(): FutureValue
}
