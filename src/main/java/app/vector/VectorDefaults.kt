package app.vector

/** A vector path's default fill type (PathFillType.NonZero). */
object VectorDefaults {
    val defaultFillType = androidx.compose.ui.graphics.vector.DefaultFillType
}
