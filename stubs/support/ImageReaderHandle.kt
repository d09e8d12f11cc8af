// Stands for CameraX's internal ImageReaderProxy; reached only by MultiCallback's inlined camera branches.
package support

import camera.ImageResource

interface ImageReaderHandle {
    fun acquireLatestImage(): ImageResource?
}
