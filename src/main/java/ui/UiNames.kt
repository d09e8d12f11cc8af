package ui

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

/** Compose UI's names as the QR sheet's tabs import them from this package. */
typealias Alignment = androidx.compose.ui.Alignment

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
