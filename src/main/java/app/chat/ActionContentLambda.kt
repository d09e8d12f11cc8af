/*
 * Packs six small composable bodies into one two-argument function object: kind picks the body,
 * and color supplies the tint or text colour that body uses. Each call casts first to Composer and
 * second to the Int change bits, so passing other types makes the cast throw. Kinds 0 to 4 first
 * ask the composer whether they must run, and otherwise skip to the group end. Any other kind,
 * including the 5 set by the first constructor, always calls LoadingRow. Kind 0 builds a
 * backspace-shaped vector once and keeps it in BackspaceIcon.cached for later calls, and every
 * call returns Unit.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.chat

import app.collect.TextOverflow
import app.collection.BackspaceIcon
import app.collection.IndicatorIcon
import androidx.compose.ui.graphics.vector.PathBuilder
import app.graphics.Color2
import app.graphics.ColorFilter2
import app.layout.BoxMeasurePolicy
import app.mesh.DimensionResources
import app.node.NodeSetters
import app.runtime.Composer
import app.runtime.ComposerKt
import app.state.Divider
import app.state.LocalTypography
import app.state.Text
import app.state.ThemeValues
import app.text.TextStyle
import app.ui.Alignment
import app.ui.ComposedModifiers
import app.ui.Modifier
import app.ui.compose.StringResources
import app.util.NodeHelpers
import app.collect.ImageVectorBuilder
import app.vector.VectorDefaults
import app.widgets.LoadingRow

class ActionContentLambda : Function2<Any?, Any?, Any> {
    /**
     * Selects the branch of invoke; values 0 to 4 each have their own branch, and every other
     * value falls through to the else branch.
     */
    val kind: Int
    /**
     * Colour given to the icon, text or loading row; kind 0 tints with a value derived from it,
     * while the other kinds pass it unchanged.
     */
    val color: Long

    // Always selects variant 5; the int argument is not used.
    constructor(ignored: Int, color: Long) {
        kind = 5
        this.color = color
    }

    /**
     * Stores kind and color exactly as given, so any int is accepted, even one outside 0 to 5, and
     * invoke's else branch handles it.
     */
    constructor(color: Long, kind: Int, marker: Byte) {
        this.kind = kind
        this.color = color
    }

    override fun invoke(first: Any?, second: Any?): Any {
        val color = color
        val modifier = Modifier
        when (kind) {

            0 -> {
                val composer = first as Composer
                val changed = second as Int
                // shouldExecute gets the low bit of changed and whether its two low bits differ
                // from 2. For example, changed = 2 gives (2 and 3) == 2, so the second argument is
                // false, while changed = 0 or 1 gives true. When shouldExecute returns false,
                // skipToGroupEnd keeps the previous output.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val alignment = Alignment.center
                    val measurePolicy = BoxMeasurePolicy.create(alignment, false)
                    val keyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap()
                    // Resolves the modifier chain against this composer before the node below
                    // stores it.
                    val composed = ComposedModifiers.materialize(composer, modifier)
                    val factory = NodeSetters.nodeFactory
                    // Emits the box layout node directly through the composer
                    composer.startReusableNode()
                    // A fresh node is created only while the composer is inserting; otherwise the
                    // node from the previous pass is reused.
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    ComposerKt.set(composer, NodeSetters.setMeasurePolicy, measurePolicy)
                    ComposerKt.set(composer, NodeSetters.setLocalMap, localMap)
                    val setKeyHash = NodeSetters.setCompositeKeyHash
                    // The key hash is written only on insertion or when it differs from the
                    // remembered value, so recompositions with an unchanged hash skip the write.
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        NodeHelpers.updateCompositeKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    ComposerKt.set(composer, NodeSetters.setModifier, composed)
                    // The vector is built only the first time; later calls find it in
                    // BackspaceIcon.cached and reuse that same instance.
                    var icon = BackspaceIcon.cached
                    if (icon == null) {
                        val builder = ImageVectorBuilder("Filled.Backspace", false)
                        val fillType = VectorDefaults.defaultFillType
                        val fillColor = Color2.defaultPathColor
                        val colorFilter = ColorFilter2(fillColor)
                        val path = PathBuilder(4)
                        // The first subpath starts at x = 22 and runs left along y = 3. It curves
                        // down to the point at (0, 12), goes on to (5.41, 20.11), then runs along
                        // y = 21 and up the right edge at x = 24 before closing.
                        path.addMoveTo(22.0f, 3.0f)
                        path.addLineTo(7.0f, 3.0f)
                        path.addRelativeCubicTo(-0.69f, 0.0f, -1.23f, 0.35f, -1.59f, 0.88f)
                        path.addLineTo(0.0f, 12.0f)
                        // This is (0, 12) offset by (5.41, 8.11), so the pen lands at (5.41, 20.11).
                        path.addLineTo(5.41f, 20.11f)
                        path.addRelativeCubicTo(0.36f, 0.53f, 0.9f, 0.89f, 1.59f, 0.89f)
                        path.addLineTo(22.0f, 21.0f)
                        path.addRelativeCubicTo(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                        path.addLineTo(24.0f, 5.0f)
                        path.addRelativeCubicTo(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f)
                        path.addClose()
                        // The second subpath is a closed cross whose four inner corners sit at
                        // (14, 10.59), (15.41, 12), (14, 13.41) and (12.59, 12), so its centre is
                        // (14, 12).
                        path.addMoveTo(19.0f, 15.59f)
                        path.addLineTo(17.59f, 17.0f)
                        path.addLineTo(14.0f, 13.41f)
                        path.addLineTo(10.41f, 17.0f)
                        path.addLineTo(9.0f, 15.59f)
                        path.addLineTo(12.59f, 12.0f)
                        path.addLineTo(9.0f, 8.41f)
                        path.addLineTo(10.41f, 7.0f)
                        path.addLineTo(14.0f, 10.59f)
                        path.addLineTo(17.59f, 7.0f)
                        path.addLineTo(19.0f, 8.41f)
                        path.addLineTo(15.41f, 12.0f)
                        path.addLineTo(19.0f, 15.59f)
                        path.addClose()
                        // Both subpaths go into the vector as one path drawn with the default path
                        // colour filter.
                        builder.addPath(path.commands, colorFilter)
                        icon = builder.build()
                        BackspaceIcon.cached = icon
                    }
                    val s = StringResources.get(2131755286, composer)
                    // Unlike kinds 1 and 2, the tint here is not color itself but a copy of it
                    // adjusted through Color2.copy with 0.7.
                    val tint = Color2.copy(color, 0.7f, 14)
                    // Emits the icon as the child of the box node opened above; it passes 26 to
                    // the modifier helper where kinds 1 and 2 pass 18.
                    Divider(icon, s, androidx.compose.foundation.layout.c_2.k(modifier, 26), tint, composer, 384, 0)
                    // Closes the node begun by startReusableNode once its child has been emitted.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
            }

            1 -> {
                val composer = first as Composer
                val changed = second as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Emits the indicator icon directly, with no wrapping node, tinted with color
                    // unchanged.
                    Divider(IndicatorIcon.get(), StringResources.get(2131755281, composer),
                        androidx.compose.foundation.layout.c_2.k(modifier, 18), this.color, composer, 384, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }

            2 -> {
                val composer = first as Composer
                val changed = second as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Produces the same output as kind 1.
                    Divider(IndicatorIcon.get(), StringResources.get(2131755281, composer),
                        androidx.compose.foundation.layout.c_2.k(modifier, 18), this.color, composer, 384, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }

            3 -> {
                val composer = first as Composer
                val changed = second as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Starts from the theme's labelSmall style, read through LocalTypography, and
                    // overrides the size with sp(9) and the weight with TextOverflow.tagWeight.
                    val style = TextStyle.copy((composer.consume(LocalTypography.local) as ThemeValues).labelSmall, 0L, DimensionResources.sp(9), TextOverflow.tagWeight, null, 0L, 0L, null, null, 16777209)
                    // Draws the fixed label P2P in color using the derived style.
                    Text("P2P", androidx.compose.foundation.layout.a_2.m(modifier, 4, 1), this.color, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, style, composer, 54, 0, 65528)
                } else {
                    composer.skipToGroupEnd()
                }
            }

            4 -> {
                val composer = first as Composer
                val changed = second as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val style = TextStyle.copy((composer.consume(LocalTypography.local) as ThemeValues).labelSmall, 0L, DimensionResources.sp(9), TextOverflow.tagWeight, null, 0L, 0L, null, null, 16777209)
                    // Uses the same style and spacing as kind 3, with the label Nostr.
                    Text("Nostr", androidx.compose.foundation.layout.a_2.m(modifier, 4, 1), this.color, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, style, composer, 54, 0, 65528)
                } else {
                    composer.skipToGroupEnd()
                }
            }

            else -> {
                val composer = first as Composer
                second as Int
                // There is no shouldExecute check here, so every invoke calls LoadingRow, which
                // receives updateChangedFlags(1) rather than the incoming bits.
                LoadingRow(color, composer, ComposerKt.updateChangedFlags(1))
            }
        }
        // Every branch ends here, so the result is always Unit.
        return Unit
    }
}
