/*
 * Builds rounded-corner shapes from an integer radius, read as density-independent pixels.
 */
package app.shape

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

/** RoundedCornerShape(radius.dp). */
object Shapes {
    @JvmStatic fun roundedCorners(radius: Int): RoundedCornerShape = RoundedCornerShape(radius.dp)
}
