package camera

// Stands for CameraX's internal SurfaceRequest; reached only by MultiCallback's inlined camera branches.
interface PendingSurfaceRequest
