// Stands for CameraX's internal FutureCallback of a linked SurfaceEdge; reached only by TaggedHolder's inlined camera branch.
package tasks

import processing.SurfaceEdge

class EdgeCallback(val owner: Any?, val edge: SurfaceEdge, val kind: Int)
