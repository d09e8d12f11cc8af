// Stands for CameraX's internal CaptureNode; reached only by MultiCallback's inlined camera branches.
package camera

interface CapturePipeline
