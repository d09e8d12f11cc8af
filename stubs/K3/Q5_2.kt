// Stands for the private cache field of material-icons' Icons.Outlined.DeleteOutline (material-icons-extended, not
// served), which the inlined icon getter in app/callbacks/ComposeLambda fills.
package K3

import androidx.compose.ui.graphics.vector.ImageVector

/** Cache of the Outlined.DeleteOutline icon that the delete row builds once. */
object Q5_2 {
    @JvmField
    var a: ImageVector? = null
}
