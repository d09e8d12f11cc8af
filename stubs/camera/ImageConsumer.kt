// Stands for CameraX's internal image consumer; reached only by MultiCallback's inlined camera branches.
package camera

interface ImageConsumer {
    fun onImage(image: ImageResource)
}
