package futures

import listenable.FutureValue

// Stands for CameraX's internal AsyncFunction; reached only by the inlined camera branches.
interface AsyncTransform {
    fun apply(o: Any?): FutureValue
}
