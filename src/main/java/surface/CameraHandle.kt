package surface

// Stands for CameraX's internal CameraInternal; reached only by TaggedHolder's inlined camera branch.
interface CameraHandle
