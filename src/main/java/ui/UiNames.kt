package ui

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

/** Composer.materialize(modifier) ([ModifierMaterializer]) under the tree's name. */
object ComposedModifiers {
    @JvmStatic
    fun materialize(composer: Composer, modifier: Modifier): Modifier = ModifierMaterializer.materialize(composer, modifier)
}

/** The empty Modifier under the tree's name. */
object ModifierCompanion {
    @JvmField
    val instance: Modifier = Modifier
}
