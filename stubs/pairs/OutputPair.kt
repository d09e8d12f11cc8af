// Stands for CameraX's internal dual OutConfig pair; reached only by TaggedHolder's inlined camera branch.
package pairs

import android.graphics.Rect

interface OutputPair {
    val primary: Target
    val secondary: Target

    interface Target {
        val cropRect: Rect
        val rotationDegrees: Int
        val mirroring: Boolean
        val format: Int
    }
}
