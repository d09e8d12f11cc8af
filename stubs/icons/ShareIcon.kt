// Stands for the private cache field of material-icons' Icons.Filled.Share, which the inlined icon getter in
// app/flow/ComposeLambda fills.
package icons

import androidx.compose.ui.graphics.vector.ImageVector

/** The share icon, built once on first use (as Icons.Filled.Share caches itself). */
object ShareIcon {
    @JvmField
    var cached: ImageVector? = null
}
