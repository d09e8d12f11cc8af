package app.collection

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Circle
import androidx.compose.ui.graphics.vector.ImageVector

/** The Backspace icon ActionContentLambda kind 0 builds once. */
object BackspaceIcon {
    @JvmStatic var cached: ImageVector? = null
}

/** The indicator icon of ActionContentLambda kinds 1 and 2. */
object IndicatorIcon {
    @JvmStatic fun get(): ImageVector = Icons.Filled.Circle
}
