package graphics

/** Compose's Color under the package the QR sheet's tabs import it from. */
typealias Color = androidx.compose.ui.graphics.Color
