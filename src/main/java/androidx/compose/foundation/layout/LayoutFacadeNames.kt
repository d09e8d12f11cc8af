package androidx.compose.foundation.layout

/**
 * The padding and size file facades (PaddingKt, SizeKt), which Kotlin source can't name, under those names for
 * the QR sheet's tabs: their compiled-form members are [a_2]'s and [c_2]'s.
 */
typealias PaddingKt = a_2
typealias SizeKt = c_2

/** Box(modifier) with the Composer in hand, as ActionButtonContent2's backdrop calls it. */
@Suppress("UNUSED_PARAMETER")
fun Box(modifier: androidx.compose.ui.Modifier, composer: androidx.compose.runtime.Composer, changed: Int) =
    app.ui.compose.invokeComposable(composer) { Box(modifier) }
