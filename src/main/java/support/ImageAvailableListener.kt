package support

// Stands for CameraX's internal ImageReaderProxy.OnImageAvailableListener; reached only by MultiCallback's inlined camera branches.
interface ImageAvailableListener {
    fun onImageAcquired(reader: ImageReaderHandle)
}
