// Stands for CameraX's internal ImageProxy; reached only by MultiCallback's inlined camera branches.
package camera

interface ImageResource : AutoCloseable
