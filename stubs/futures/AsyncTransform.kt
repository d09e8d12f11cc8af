// Stands for CameraX's internal AsyncFunction; reached only by the inlined camera branches.
package futures

import listenable.FutureValue

interface AsyncTransform {
    fun apply(o: Any?): FutureValue
}
