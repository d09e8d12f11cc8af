// Stands for CameraX's internal CameraInternal; reached only by TaggedHolder's inlined camera branch.
package surface

interface CameraHandle
