package app.ui

// The tree's names for Compose UI's Modifier, Alignment and modifier materializing, as ActionContentLambda reads them.
typealias Modifier = androidx.compose.ui.Modifier

object Alignment {
    @JvmField val center: androidx.compose.ui.Alignment = androidx.compose.ui.Alignment.Center
}

object ComposedModifiers {
    @JvmStatic
    fun materialize(composer: androidx.compose.runtime.Composer, modifier: Modifier): Modifier = ui.ComposedModifiers.materialize(composer, modifier)
}
