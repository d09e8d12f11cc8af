// Stands for CameraX's CallbackToFutureAdapter; reached only by MultiCallback's inlined camera branches.
package adapters

import concurrent.FutureResolver
import listenable.FutureValue

object FutureAdapter {
    @JvmStatic
    fun create(resolver: FutureResolver): FutureValue = throw UnsupportedOperationException("CameraX is not served here")
}
