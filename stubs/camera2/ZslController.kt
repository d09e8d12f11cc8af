// Stands for CameraX camera2's internal ZslControlImpl; reached only by MultiCallback's inlined camera branches.
package camera2

import camera.ImageResource

interface ZslController {
    val imageBuffer: ImageBuffer

    interface ImageBuffer {
        fun enqueue(image: ImageResource)
    }
}
