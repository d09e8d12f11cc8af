package androidx.compose.foundation.layout

/**
 * The padding and size file facades (PaddingKt, SizeKt), which Kotlin source can't name, under those names for
 * the QR sheet's tabs: their compiled-form members are [a_2]'s and [c_2]'s.
 */
typealias PaddingKt = a_2
typealias SizeKt = c_2
