package adapters

import concurrent.FutureResolver
import listenable.FutureValue

// Stands for CameraX's CallbackToFutureAdapter; reached only by MultiCallback's inlined camera branches.
object FutureAdapter {
    @JvmStatic
    fun create(resolver: FutureResolver): FutureValue = throw UnsupportedOperationException("CameraX is not served here")
}
