// Stands for CameraX's internal Futures callback listener; reached only by TaggedHolder's inlined camera branch.
package futures

import listenable.FutureValue

class FutureListener(val kind: Int, val future: FutureValue, val callback: Any?) : Runnable {
    override fun run() = throw UnsupportedOperationException("CameraX is not served here")
}
