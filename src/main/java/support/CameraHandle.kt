package support

import listenable.FutureValue

// Stands for CameraX's internal CameraInternal (release path); reached only by MultiCallback's inlined camera branches.
interface CameraHandle {
    fun release(): FutureValue
}
