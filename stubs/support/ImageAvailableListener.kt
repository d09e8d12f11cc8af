// Stands for CameraX's internal ImageReaderProxy.OnImageAvailableListener; reached only by MultiCallback's inlined camera branches.
package support

interface ImageAvailableListener {
    fun onImageAcquired(reader: ImageReaderHandle)
}
