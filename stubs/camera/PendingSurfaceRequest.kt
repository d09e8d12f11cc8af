// Stands for CameraX's internal SurfaceRequest; reached only by MultiCallback's inlined camera branches.
package camera

interface PendingSurfaceRequest
