// Stands for CameraX's internal CameraInternal (release path); reached only by MultiCallback's inlined camera branches.
package support

import listenable.FutureValue

interface CameraHandle {
    fun release(): FutureValue
}
