package material

import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import app.ui.compose.invokeComposable

/** material3 Icon(imageVector, ...), called in its compiled form. */
object IconView {
    /** Bit 2 of [default] set: no modifier; bit 3 set: the tint is LocalContentColor. */
    @JvmStatic
    fun show(
        imageVector: ImageVector, contentDescription: String?, modifier: Modifier?, tint: Color,
        composer: Composer, changed: Int, default: Int
    ) = invokeComposable(composer) {
        Icon(
            imageVector = imageVector,
            contentDescription = contentDescription,
            modifier = if (default and 4 == 0 && modifier != null) modifier else Modifier,
            tint = if (default and 8 == 0) tint else LocalContentColor.current
        )
    }
}
