package app.state

import androidx.compose.foundation.BorderStroke
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape

/**
 * The card surface of the settings cards: material3 Surface(modifier, shape, color, contentColor,
 * tonalElevation, shadowElevation, border, content) in compiled form (the tree's name for it).
 */
object Card {
    @JvmStatic
    fun show(
        modifier: Modifier?, shape: Shape?, color: Any?, contentColor: Any?, tonalElevation: Float,
        shadowElevation: Float, border: BorderStroke?, content: Any, composer: Composer, changed: Int, default: Int
    ) = H0.J3_2.a(modifier, shape, color, contentColor, tonalElevation, shadowElevation, border, content, composer, changed, default)

    /** The call form app.qr's bodies use. */
    operator fun invoke(
        modifier: Modifier?, shape: Shape?, color: Any?, contentColor: Any?, tonalElevation: Float,
        shadowElevation: Float, border: BorderStroke?, content: Any, composer: Composer, changed: Int, default: Int
    ) = show(modifier, shape, color, contentColor, tonalElevation, shadowElevation, border, content, composer, changed, default)
}
