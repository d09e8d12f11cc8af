/*
 * Provides two composable bodies over a title, a body and a color. Variant 0 emits a full-width
 * node with 16 by 12 dp padding and 4 dp vertical spacing. It passes the title with medium weight
 * and the body with the theme's onSurface color at 60 percent alpha. Variant 1 forwards the same
 * three values to BottomSheetTabsRow.qrTab.
 */
package app.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.ui.compose.composeValue
import app.ui.theme.AppFonts
import helpers.ComposerUtils
import layout.BoxFactory
import node.NodeOps

/**
 * Invoked with a Composer and a changed mask; both branches return Unit.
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

    /**
     * Builds variant 1; the Int argument is not stored.
     */
    constructor(title: String, body: String, color: Long, unused: Int) {
        this.variant = 1
        this.title = title
        this.body = body
        this.color = color
    }

    @OptIn(androidx.compose.runtime.InternalComposeApi::class)
    override fun invoke(obj: Any?, obj2: Any?): Any? {
        when (variant) {
            0 -> {
                val composer2 = obj as Composer
                val changed = obj2 as Int
                // Runs unless the low two bits equal 2 and the composer is skipping. For example,
                // changed = 2 while skipping skips the group, and changed = 0 always runs.
                if ((changed and 3) != 2 || !composer2.skipping) {
                    val m = Modifier.fillMaxWidth(1.0f).padding(16f.dp, 12f.dp)
                    val a = BoxFactory.create(Arrangement.spacedBy(4f.dp), Alignment.Start, composer2, 6)
                    val i3 = composer2.compoundKeyHash
                    val m2 = composer2.currentCompositionLocalMap
                    val c = W0.a_2.c(composer2, m)
                    val nodeFactory = NodeOps.constructor
                    // A new node is created on insert and reused otherwise. The measure policy,
                    // locals, key hash and modifier are then set on it, and endNode closes it
                    // after both children.
                    composer2.startReusableNode()
                    if (composer2.inserting) {
                        composer2.createNode(nodeFactory)
                    } else {
                        composer2.useNode()
                    }
                    K0.b_2.B(composer2, NodeOps.setMeasurePolicy, a)
                    K0.b_2.B(composer2, NodeOps.setCompositionLocalMap, m2)
                    val setKeyHash = NodeOps.setCompositeKeyHash
                    // The key hash is written only on insert or when the remembered hash differs.
                    if (composer2.inserting || composer2.rememberedValue() != i3) {
                        ComposerUtils.setCompositeKeyHash(i3, composer2, i3, setKeyHash)
                    }
                    K0.b_2.B(composer2, NodeOps.setModifier, c)
                    val titleSize = L3.h_2.b(15)
                    val fontFamily = AppFonts.fontFamily
                    val weight = FontWeight.Medium
                    H0.g4_2.b(title, null, color, titleSize, null, weight, fontFamily, 0L, null, 0L, 0, false, 0, 0, null, composer2, 1772544, 0, 130962)
                    val bodySize = L3.h_2.b(12)
                    // The body color is read from MaterialTheme's color scheme during composition
                    // and faded to 60 percent alpha.
                    val bodyColor = composeValue(composer2) { MaterialTheme.colorScheme.onSurface }.copy(alpha = 0.6f)
                    H0.g4_2.b(body, null, bodyColor, bodySize, null, null, fontFamily, 0L, null, 0L, 0, false, 0, 0, null, composer2, 1575936, 0, 130994)
                    composer2.endNode()
                } else {
                    composer2.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val composer = obj as Composer
                obj2 as Int
                val flags = K0.b_2.E(1)
                // The body goes in the slot where BottomSheetTabs passes the tab state value.
                BottomSheetTabsRow.qrTab(title, body, color, composer, flags)
                return Unit
            }
        }
    }
}
