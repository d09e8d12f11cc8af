package app.collection

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.ui.graphics.vector.ImageVector

/** The icon over a confirmation dialog's title (material icons' CheckCircle). */
object IconLibrary {
    @JvmStatic fun defaultIcon(): ImageVector = Icons.Filled.CheckCircle
}
