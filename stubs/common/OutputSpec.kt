// Stands for CameraX's internal DualOutConfig spec; reached only by TaggedHolder's inlined camera branch.
package common

import android.graphics.Rect
import android.util.Size
import surface.CameraHandle

class OutputSpec(
    val resolution: Size,
    val cropRect: Rect,
    val camera: CameraHandle?,
    val rotationDegrees: Int,
    val mirroring: Boolean
)
