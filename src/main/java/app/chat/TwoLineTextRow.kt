package app.chat

import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.SizeKt
import graphics.Color
import helpers.ComposerUtils
import layout.Arrangement
import layout.ColumnKt
import app.state.ColorScheme
import app.state.ColorSchemeKey
import material.TextKt
import node.ComposeUiNodeCompanion
import runtime.Composer
import runtime.Updater
import app.mesh.DimensionResources
import text.FontWeight
import theme.AppFonts
import ui.Alignment
import ui.ComposedModifiers
import ui.ModifierCompanion

/**
 * Variant 0 draws a title above a body. Variant 1 renders the QR tab, with title as the heading
 * and body as its value.
 */
class TwoLineTextRow : (Any?, Any?) -> Any? {
    val variant: Int
    val title: String
    val color: Long
    val body: String

    constructor(title: String, color: Long, body: String) {
        this.variant = 0
        this.title = title
        this.color = color
        this.body = body
    }

    constructor(title: String, body: String, color: Long, unused: Int) {
        this.variant = 1
        this.title = title
        this.body = body
        this.color = color
    }

    override fun invoke(obj: Any?, obj2: Any?): Any? {
        when (variant) {
            0 -> {
                val composer2 = obj as Composer
                val changed = obj2 as Int
                // Only the low two bits of changed matter here, and the second argument is false
                // only when they equal 2.
                if (composer2.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val m = PaddingKt.symmetricPadding(SizeKt.fillMaxWidth(ModifierCompanion.instance, 1.0f), 16f, 12f)
                    // This is a column of two texts spaced 4 apart, padded 16 horizontally and 12
                    // vertically.
                    val a = ColumnKt.columnMeasurePolicy(Arrangement.spacedBy(4f), Alignment.Start, composer2, 6)
                    val i3 = composer2.compoundKeyHash
                    val m2 = composer2.currentCompositionLocalMap()
                    val c = ComposedModifiers.materialize(composer2, m)
                    val nodeFactory = ComposeUiNodeCompanion.Constructor
                    composer2.startReusableNode()
                    if (composer2.inserting) {
                        composer2.createNode(nodeFactory)
                    } else {
                        composer2.useNode()
                    }
                    Updater.set(composer2, ComposeUiNodeCompanion.SetMeasurePolicy, a)
                    Updater.set(composer2, ComposeUiNodeCompanion.SetResolvedCompositionLocals, m2)
                    val setKeyHash = ComposeUiNodeCompanion.SetCompositeKeyHash
                    if (composer2.inserting || composer2.rememberedValue() != i3) {
                        ComposerUtils.updateCompositeKeyHash(i3, composer2, i3, setKeyHash)
                    }
                    Updater.set(composer2, ComposeUiNodeCompanion.SetModifier, c)
                    val titleSize = DimensionResources.sp(15)
                    val fontFamily = AppFonts.family
                    val weight = FontWeight.Medium
                    TextKt.text(title, null, color, titleSize, null, weight, fontFamily, 0L, null, 0L, 0, false, 0, 0, null, composer2, 1772544, 0, 130962)
                    val bodySize = DimensionResources.sp(12)
                    // The body uses onSurface at 60% alpha from the current color scheme, so it
                    // follows theme changes.
                    val bodyColor = Color.copy((composer2.consume(ColorSchemeKey.localColorScheme) as ColorScheme).onSurface, 0.6f, 14)
                    TextKt.text(body, null, bodyColor, bodySize, null, null, fontFamily, 0L, null, 0L, 0, false, 0, 0, null, composer2, 1575936, 0, 130994)
                    composer2.end(true)
                } else {
                    composer2.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val composer = obj as Composer
                obj2 as Int
                // Incoming change flags are not forwarded. qrTab always receives the flags built
                // from 1.
                val flags = Updater.updateChangedFlags(1)
                BottomSheetTabsRow.qrTab(title, body, color, composer, flags)
                return Unit
            }
        }
    }
}
