package camera

// Stands for CameraX's internal CaptureNode; reached only by MultiCallback's inlined camera branches.
interface CapturePipeline
