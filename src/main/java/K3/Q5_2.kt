package K3

import androidx.compose.ui.graphics.vector.ImageVector

/** Cache of the Outlined.DeleteOutline icon that the delete row builds once. */
object Q5_2 {
    @JvmField
    var a: ImageVector? = null
}
