package app.graphics

/** A vector path's fill in one colour. */
typealias ColorFilter2 = androidx.compose.ui.graphics.SolidColor
