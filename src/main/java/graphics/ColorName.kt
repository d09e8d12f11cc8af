package graphics

/** Compose's Color under the package the QR sheet's tabs import it from. */
typealias Color = androidx.compose.ui.graphics.Color

/** color.copy(alpha = alpha) in the compiled form ChannelSheetItem calls (14: only alpha given). */
fun androidx.compose.ui.graphics.Color.Companion.copy(color: Color, alpha: Float, default: Int): Color = ColorUtils.withAlpha(color, alpha, default)
