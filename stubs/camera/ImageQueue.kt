// Stands for CameraX's internal image analysis queue; reached only by MultiCallback's inlined camera branches.
package camera

import support.ImageReaderHandle

interface ImageQueue {
    val lock: Any
    var pendingCount: Int

    fun processImage(reader: ImageReaderHandle)
}
