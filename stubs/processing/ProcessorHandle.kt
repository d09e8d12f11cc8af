// Stands for CameraX's internal SurfaceProcessorInternal; reached only by TaggedHolder's inlined camera branch.
package processing

interface ProcessorHandle
