package camera

// Stands for CameraX's internal image consumer; reached only by MultiCallback's inlined camera branches.
interface ImageConsumer {
    fun onImage(image: ImageResource)
}
