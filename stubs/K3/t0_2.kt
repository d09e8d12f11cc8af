// Stands for the private cache field of material-icons' Icons.AutoMirrored.Filled.CallReceived
// (material-icons-extended), which the inlined icon getter in app/chat/ChatSheetContent fills.
package K3

import androidx.compose.ui.graphics.vector.ImageVector

/** Cache of the AutoMirrored.Filled.CallReceived icon that the peer row builds once. */
object t0_2 {
    @JvmField
    var a: ImageVector? = null
}
