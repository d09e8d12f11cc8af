/*
 * Draws one of three composable bodies chosen by kind, using color for every text and icon and
 * reading payload as either a ChatViewModel or a String. Kind 0 builds a row that holds a weighted
 * column of two texts and a 36f icon button. Kind 1 wraps the same kind of row in a column, then
 * adds a spacer and an end-aligned trailing row with a small label and an icon. Any other kind
 * renders payload as text inside a button scope. Every layout node follows the same sequence:
 * startNode, createNode or useNode, four Updater writes, its children, then composer.end(true).
 * Each end therefore pairs with the most recently opened node.
 */
package app.chat

import androidx.compose.foundation.layout.HorizontalAlignElement
import androidx.compose.foundation.layout.LayoutWeightElement
import app.callbacks.LayoutHelpers
import app.checks.PreconditionChecker
import app.icons.TrailingIcon
import app.lambdas.ComposableLambdas
import app.layout.Arrangements
import app.layout.ButtonScope
import app.layout.ColumnPolicy
import app.layout.ColumnScope
import app.layout.RowPolicy
import app.layout.Spacers
import app.node.NodeSetters
import app.resources.StringResources
import app.runtime.Composer
import app.runtime.ComposerCompanion
import app.runtime.Updater
import app.state.Button
import app.state.IconImage
import app.state.Text
import app.text.FontWeights
import app.theme.AppFonts
import app.ui.Alignments
import app.ui.ComposedModifiers
import app.ui.EmptyModifier
import app.units.TextSizes
import app.util.ComposerUtils

/**
 * Each call takes a scope, a composer and changed flags, and every branch returns Unit. Because
 * kind, color and payload are fixed at construction, one class can back several call sites.
 */
class CardContentLambda(val kind: Int, val color: Long, val payload: Any?) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = when (kind) {
        0 -> {
            // The first argument must be a ColumnScope, or this cast throws.
            val composable = p1 as ColumnScope
            val composer = p2 as Composer
            val changed = p3 as Int
            // shouldCompose gets bit 1 of changed and whether bits 0x11 differ from 16. With
            // changed = 16 the second argument is false; with changed = 17 or 0 it is true. When
            // shouldCompose answers false, the whole group is skipped and nothing below runs.
            if (composer.shouldCompose(changed and 1, (changed and 0x11) != 16)) {
                val modifier = EmptyModifier.instance
                val column = androidx.compose.foundation.layout.c_2.c(modifier, 1.00f)
                val paddingValues = androidx.compose.foundation.layout.a_2.o(column, 14f, 10.0f, 10.0f, 10.0f)
                // Kind 0's outermost node is a row with start arrangement and its children centred
                // vertically.
                val measurePolicy = RowPolicy.of(Arrangements.start, Alignments.verticalCenter, composer, 48)
                // Key hash and locals are captured just before a node opens and are written into
                // that node by the setters below. The inner column reads them again instead of
                // reusing these.
                var currentKey = composer.keyHash
                var currentSlots = composer.currentLocals()
                val next = ComposedModifiers.materialize(composer, paddingValues)

                // This factory, and the four setters fetched below, are reused for every node in
                // the branch.
                val fn = NodeSetters.factory

                composer.startNode()
                // A new node is created only while the composer is inserting. On recomposition the
                // existing node is reused.
                if (composer.inserting) {
                    composer.createNode(fn)
                } else {
                    composer.useNode()
                }
                val set = NodeSetters.setMeasurePolicy
                Updater.set(composer, set, measurePolicy)
                val set2 = NodeSetters.setLocals
                Updater.set(composer, set2, currentSlots)
                val set3 = NodeSetters.setKeyHash
                // The key hash is written only when the node is new or when the remembered value
                // no longer equals currentKey.
                if (composer.inserting || composer.rememberedValue() != currentKey) {
                    ComposerUtils.applyKeyHash(currentKey, composer, currentKey, set3)
                }
                val set4 = NodeSetters.setModifier
                Updater.set(composer, set4, next)
                // The weight must be positive before a LayoutWeightElement is built. With the
                // literal 1.00f the check passes, so fail is reached only if this weight becomes
                // zero or negative.
                if (!(1.00f > 0.0)) {
                    PreconditionChecker.fail("invalid weight; must be greater than zero")
                }
                // Weight 1.00f with fill true lets the text column take the row width left over
                // after the unweighted button.
                val element = LayoutWeightElement(1.00f, true)
                val next2 = ColumnPolicy.of(Arrangements.top, Alignments.horizontalStart, composer, 0)
                currentKey = composer.keyHash
                currentSlots = composer.currentLocals()
                val next3 = ComposedModifiers.materialize(composer, element)
                composer.startNode()
                if (composer.inserting) {
                    composer.createNode(fn)
                } else {
                    composer.useNode()
                }
                Updater.set(composer, set, next2)
                Updater.set(composer, set2, currentSlots)
                if (composer.inserting || composer.rememberedValue() != currentKey) {
                    ComposerUtils.applyKeyHash(currentKey, composer, currentKey, set3)
                }
                Updater.set(composer, set4, next3)
                // Title: a resource string at 13 sp with FontWeights.emphasis. Both texts in this
                // column are drawn in color.
                val string = StringResources.string(2131755955, composer)
                val dimension = TextSizes.sp(13)
                val fontWeight = FontWeights.emphasis
                Text.render(string, null, color, dimension, null, fontWeight, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 199680, 0, 131026)
                // Body text comes from spacerThenString, which receives the base modifier, a 4f
                // gap and the second resource id. It has no font weight.
                Text.render(LayoutHelpers.spacerThenString(modifier, 4f, composer, 2131755954, composer), null, color, TextSizes.sp(13), null, null, null, 0L, null, TextSizes.sp(18), 0, false, 0, 0, null, composer, 3072, 6, 130034)
                composer.end(true) // end text column

                // Kinds 0 and 1 require payload to be a ChatViewModel. Any other type throws
                // ClassCastException here, after the text column has already been emitted.
                val viewModel = payload as ChatViewModel
                val modelChanged = composer.changedInstance(viewModel)
                var result = composer.rememberedValue()

                // The click action is rebuilt only when the view model instance changed or nothing
                // has been remembered yet. Otherwise the remembered ChatActions is reused, so
                // recompositions hand the button the same object.
                if (modelChanged || result == ComposerCompanion.empty) {
                    result = ChatActions(viewModel, 17)
                    composer.updateRememberedValue(result)
                }

                // The button gets a modifier built from 36f and content from
                // ActionContentLambda(color, 1, 0) under a fixed key. At runtime the cast only
                // checks that the remembered value is a zero-argument function.
                @Suppress("UNCHECKED_CAST")
                Button.iconButton(result as () -> Unit, androidx.compose.foundation.layout.c_2.k(modifier, 36f), false, null, ComposableLambdas.create(1879851091, ActionContentLambda(color, 1, 0.toByte()), composer), composer, 196656, 28)
                composer.end(true) // end row
            } else {
                // Skipping leaves this group's earlier output in place.
                composer.skipToGroupEnd()
            }
            Unit
        }
        1 -> {
            // In kind 1 the outermost node is a column, with the kind 0 style row nested inside
            // it.
            val composable = p1 as ColumnScope
            val composer = p2 as Composer
            val changed = p3 as Int
            if (composer.shouldCompose(changed and 1, (changed and 0x11) != 16)) {
                val modifier = EmptyModifier.instance
                val column = androidx.compose.foundation.layout.c_2.c(modifier, 1.00f)
                val paddingValues = androidx.compose.foundation.layout.a_2.o(column, 14f, 10.0f, 10.0f, 10.0f)
                // The outer column and the inner weighted column share columnArrangement and
                // horizontalAlignment.
                val columnArrangement = Arrangements.top
                val horizontalAlignment = Alignments.horizontalStart
                val next = ColumnPolicy.of(columnArrangement, horizontalAlignment, composer, 0)
                var currentKey = composer.keyHash
                var currentSlots = composer.currentLocals()
                val next2 = ComposedModifiers.materialize(composer, paddingValues)

                val fn = NodeSetters.factory

                composer.startNode()
                if (composer.inserting) {
                    composer.createNode(fn)
                } else {
                    composer.useNode()
                }
                val set = NodeSetters.setMeasurePolicy
                Updater.set(composer, set, next)
                val set2 = NodeSetters.setLocals
                Updater.set(composer, set2, currentSlots)
                val set3 = NodeSetters.setKeyHash
                if (composer.inserting || composer.rememberedValue() != currentKey) {
                    ComposerUtils.applyKeyHash(currentKey, composer, currentKey, set3)
                }
                val set4 = NodeSetters.setModifier
                Updater.set(composer, set4, next2)

                // The nested row's modifier chain starts again from EmptyModifier and does not
                // include paddingValues.
                val row = androidx.compose.foundation.layout.c_2.c(modifier, 1.00f)
                val rowMeasurePolicy = RowPolicy.of(Arrangements.start, Alignments.verticalCenter, composer, 48)
                currentKey = composer.keyHash
                currentSlots = composer.currentLocals()
                val next3 = ComposedModifiers.materialize(composer, row)

                composer.startNode()
                if (composer.inserting) {
                    composer.createNode(fn)
                } else {
                    composer.useNode()
                }
                Updater.set(composer, set, rowMeasurePolicy)
                Updater.set(composer, set2, currentSlots)
                if (composer.inserting || composer.rememberedValue() != currentKey) {
                    ComposerUtils.applyKeyHash(currentKey, composer, currentKey, set3)
                }
                Updater.set(composer, set4, next3)

                // This is the same positive-weight rule as kind 0, guarding the weighted text
                // column inside the nested row.
                if (!(1.00f > 0.0)) {
                    PreconditionChecker.fail("invalid weight; must be greater than zero")
                }
                val element = LayoutWeightElement(1.00f, true)
                val next4 = ColumnPolicy.of(columnArrangement, horizontalAlignment, composer, 0)
                currentKey = composer.keyHash
                currentSlots = composer.currentLocals()
                val next5 = ComposedModifiers.materialize(composer, element)

                composer.startNode()
                if (composer.inserting) {
                    composer.createNode(fn)
                } else {
                    composer.useNode()
                }
                Updater.set(composer, set, next4)
                Updater.set(composer, set2, currentSlots)
                if (composer.inserting || composer.rememberedValue() != currentKey) {
                    ComposerUtils.applyKeyHash(currentKey, composer, currentKey, set3)
                }
                Updater.set(composer, set4, next5)

                // The resource ids differ from kind 0, but the styling is identical: 13 sp
                // emphasis title, then the body with a 4f gap.
                val string = StringResources.string(2131755883, composer)
                val dimension = TextSizes.sp(13)
                val fontWeight = FontWeights.emphasis
                Text.render(string, null, color, dimension, null, fontWeight, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 199680, 0, 131026)
                // spacing is also reused below as the gap between the trailing row's label and its
                // icon.
                val spacing = 4f
                Text.render(LayoutHelpers.spacerThenString(modifier, spacing, composer, 2131755761, composer), null, color, TextSizes.sp(13), null, null, null, 0L, null, TextSizes.sp(18), 0, false, 0, 0, null, composer, 3072, 6, 130034)

                composer.end(true) // end text column

                // The remember pattern matches kind 0, but the action is built with 18 and the
                // button content uses ActionContentLambda with 2 under its own key.
                val viewModel = payload as ChatViewModel
                val modelChanged = composer.changedInstance(viewModel)
                var result = composer.rememberedValue()

                if (modelChanged || result == ComposerCompanion.empty) {
                    result = ChatActions(viewModel, 18)
                    composer.updateRememberedValue(result)
                }

                @Suppress("UNCHECKED_CAST")
                Button.iconButton(result as () -> Unit, androidx.compose.foundation.layout.c_2.k(modifier, 36f), false, null, ComposableLambdas.create(1142338257, ActionContentLambda(color, 2, 0.toByte()), composer), composer, 196656, 28)
                composer.end(true) // end row

                // Back in the outer column, a spacer built from 8f separates the action row from
                // the trailing row.
                Spacers.spacer(composer, androidx.compose.foundation.layout.c_2.e(modifier, 8f))
                val endAlignment = Alignments.horizontalEnd
                // HorizontalAlignElement with horizontalEnd places the trailing row at the
                // column's end edge.
                val element1 = HorizontalAlignElement(endAlignment)
                val rowAlignment = Alignments.verticalBottom
                // The trailing row spaces its children 4f apart and aligns them to its bottom.
                val trailingPolicy = RowPolicy.of(Arrangements.spacedBy(spacing), rowAlignment, composer, 54)
                currentKey = composer.keyHash
                currentSlots = composer.currentLocals()
                val next6 = ComposedModifiers.materialize(composer, element1)

                composer.startNode()
                if (composer.inserting) {
                    composer.createNode(fn)
                } else {
                    composer.useNode()
                }
                Updater.set(composer, set, trailingPolicy)
                Updater.set(composer, set2, currentSlots)
                if (composer.inserting || composer.rememberedValue() != currentKey) {
                    ComposerUtils.applyKeyHash(currentKey, composer, currentKey, set3)
                }
                Updater.set(composer, set4, next6)
                // The label is 12 sp, one size below the other texts, and uses the same emphasis
                // weight.
                Text.render(StringResources.string(2131755832, composer), null, color, TextSizes.sp(12), null, fontWeight, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 199680, 0, 131026)
                // The icon comes from TrailingIcon.vector(), is tinted with color and gets a
                // modifier built from 20f.
                IconImage.render(TrailingIcon.vector(), null, androidx.compose.foundation.layout.c_2.k(modifier, 20f), color, composer, 432, 0)
                // These two ends close the trailing row and then the outer column opened first.
                // Dropping or reordering either one leaves the open nodes unbalanced.
                composer.end(true) // end trailing row
                composer.end(true) // end column
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        else -> {
            // Any kind other than 0 and 1 lands here, for example 2. The receiver must be a
            // ButtonScope and payload must be a String.
            val composable = p1 as ButtonScope
            val composer = p2 as Composer
            val changed = p3 as Int
            if (composer.shouldCompose(changed and 1, (changed and 0x11) != 16)) {
                val fontFamily = AppFonts.family
                // Only the text, color and the app font family are set; 0L is passed for the size
                // argument.
                Text.render(payload as String, null, color, 0L, null, null, fontFamily, 0L, null, 0L, 0, false, 0, 0, null, composer, 1572864, 0, 131002)
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
    }
}
