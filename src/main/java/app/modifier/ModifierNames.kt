package app.modifier

import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment as UiAlignment
import androidx.compose.ui.Modifier
import ui.ModifierMaterializer

// The tree's names for compose-ui's Modifier companion, alignments and modifier materializing.
object ModifierCompanion {
    @JvmField val instance: Modifier = Modifier
}

object Alignment {
    @JvmField val center: UiAlignment.Horizontal = UiAlignment.CenterHorizontally
    @JvmField val centerVertically: UiAlignment.Horizontal = UiAlignment.CenterHorizontally
    @JvmField val start: UiAlignment.Vertical = UiAlignment.Top
}

object ComposedModifiers {
    @JvmStatic fun materialize(composer: Composer, modifier: Modifier): Modifier = ModifierMaterializer.materialize(composer, modifier)
}
