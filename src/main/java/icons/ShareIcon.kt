package icons

import androidx.compose.ui.graphics.vector.ImageVector

/** The share icon, built once on first use (as Icons.Filled.Share caches itself). */
object ShareIcon {
    @JvmField
    var cached: ImageVector? = null
}
