package support

import camera.ImageResource

// Stands for CameraX's internal ImageReaderProxy; reached only by MultiCallback's inlined camera branches.
interface ImageReaderHandle {
    fun acquireLatestImage(): ImageResource?
}
