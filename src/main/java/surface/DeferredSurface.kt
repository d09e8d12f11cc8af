package surface

import listenable.FutureValue

// Stands for CameraX's internal DeferrableSurface; reached only by TaggedHolder's inlined camera branch.
interface DeferredSurface {
    fun future(): FutureValue
}
