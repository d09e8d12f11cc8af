// Stands for CameraX's internal surface-request observer; reached only by MultiCallback's inlined camera branches.
package camera

interface RequestObserver {
    fun onRequest(request: PendingSurfaceRequest)
}
