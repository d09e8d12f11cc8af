package camera

// Stands for CameraX's internal ImageProxy; reached only by MultiCallback's inlined camera branches.
interface ImageResource : AutoCloseable
