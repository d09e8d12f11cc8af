/*
 * Bundles twenty-four small bodies behind one two-argument function object and picks one by kind.
 * Almost every kind treats first as a Composer and second as Int change bits. Kind 21 instead
 * takes a byte array and a string and only writes a debug log line. Kinds that test shouldExecute
 * either emit their content or skip to the group end. Kinds 7, 8, 11, 12, 19 and 22, and any
 * unmatched kind, call straight into another composable with updateChangedFlags(1). Kind 18 is the
 * only one that opens its own layout node, and that node holds a warning icon followed by a title.
 */
package app.chat

import app.collection.MenuIcon
import app.collection.ToggleIcon
import app.collection.WarningIcon
import app.diagnostics.DiagnosticsKt
import app.graphics.Colors
import app.layout.Arrangement
import app.layout.ColumnMeasurePolicy
import app.callbacks.AppLog
import app.mesh.DimensionResources
import app.node.NodeSetters
import app.runtime.Composer
import app.runtime.ComposerKt
import app.sheet.ComposeComponentsKt
import splash.SplashScreenKt
import app.state.Divider
import app.state.Text
import app.theme.AppFonts
import app.ui.Alignment
import app.ui.ComposedModifiers
import app.ui.Modifier
import app.ui.common.SectionTitle
import app.ui.compose.StringResources
import app.util.NodeHelpers
import java.util.Locale

/**
 * kind has no range check; any value not matched by 0 to 22, negatives included, reaches the else
 * branch and shows the splash footer.
 */
class ScreenContentLambda(val kind: Int) : Function2<Any?, Any?, Any> {

    // The first int argument is not used.
    constructor(ignored: Int, kind: Int) : this(kind)

    /**
     * Each branch casts first and second to the types it expects, so a caller must pass a matching
     * pair for the kind or the cast throws.
     */
    override fun invoke(first: Any?, second: Any?): Any {
        when (kind) {

            0 -> {
                val composer = first as Composer
                val changed = second as Int
                // The body runs unless shouldExecute reports it may skip. With changed = 2 the
                // second argument is false, and with changed = 0 it is true. The same test guards
                // every kind whose else branch calls skipToGroupEnd.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    SectionTitle(StringResources.get(2131755585, composer), composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }

            1 -> {
                val composer = first as Composer
                val changed = second as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val s = StringResources.get(2131755309, composer).uppercase(Locale.ROOT)
                    SectionTitle(s, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }

            2 -> {
                val composer = first as Composer
                val changed = second as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Shows plain text; apart from the resolved string, every argument is null,
                    // zero or false.
                    Text(StringResources.get(2131755510, composer), null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
                } else {
                    composer.skipToGroupEnd()
                }
            }

            3 -> {
                val composer = first as Composer
                val changed = second as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val s = StringResources.get(2131755832, composer)
                    val fontFamily = AppFonts.fontFamily
                    // Shows the same string id as kind 6, set at sp(14) in AppFonts.fontFamily.
                    Text(s, null, 0L, DimensionResources.sp(14), null, null, fontFamily, 0L, null, 0L, 0, false, 0, 0, null, composer, 1575936, 0, 130998)
                } else {
                    composer.skipToGroupEnd()
                }
            }

            4 -> {
                val composer = first as Composer
                val changed = second as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val s = StringResources.get(2131755682, composer)
                    val fontFamily = AppFonts.fontFamily
                    // Kinds 4 and 5 render the same string with identical styling.
                    Text(s, null, 0L, DimensionResources.sp(14), null, null, fontFamily, 0L, null, 0L, 0, false, 0, 0, null, composer, 1575936, 0, 130998)
                } else {
                    composer.skipToGroupEnd()
                }
            }

            5 -> {
                val composer = first as Composer
                val changed = second as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val s = StringResources.get(2131755682, composer)
                    val fontFamily = AppFonts.fontFamily
                    Text(s, null, 0L, DimensionResources.sp(14), null, null, fontFamily, 0L, null, 0L, 0, false, 0, 0, null, composer, 1575936, 0, 130998)
                } else {
                    composer.skipToGroupEnd()
                }
            }

            6 -> {
                val composer = first as Composer
                val changed = second as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val s = StringResources.get(2131755832, composer)
                    val fontFamily = AppFonts.fontFamily
                    // Produces the same output as kind 3.
                    Text(s, null, 0L, DimensionResources.sp(14), null, null, fontFamily, 0L, null, 0L, 0, false, 0, 0, null, composer, 1575936, 0, 130998)
                } else {
                    composer.skipToGroupEnd()
                }
            }

            7 -> {
                val composer = first as Composer
                second as Int
                // No shouldExecute check happens here; each invoke calls summary with
                // updateChangedFlags(1) in place of the incoming bits.
                ChatPanels.summary(ComposerKt.updateChangedFlags(1), composer)
            }

            8 -> {
                val composer = first as Composer
                second as Int
                // Follows the same pattern as kind 7 but delegates to ChatPanels.details.
                ChatPanels.details(ComposerKt.updateChangedFlags(1), composer)
            }

            9 -> {
                val composer = first as Composer
                val changed = second as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Kinds 9 and 10 both show sheetContent behind the skip check and pass 0 as
                    // its change bits.
                    ComposeComponentsKt.sheetContent(0, composer)
                } else {
                    composer.skipToGroupEnd()
                }
            }

            10 -> {
                val composer = first as Composer
                val changed = second as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    ComposeComponentsKt.sheetContent(0, composer)
                } else {
                    composer.skipToGroupEnd()
                }
            }

            11 -> {
                val composer = first as Composer
                second as Int
                // Calls sheetHeader on every invoke, with no skip check.
                ComposeComponentsKt.sheetHeader(ComposerKt.updateChangedFlags(1), composer)
            }

            12 -> {
                val composer = first as Composer
                second as Int
                // Unlike kinds 9 and 10, this kind calls sheetContent on every invoke and passes
                // updateChangedFlags(1) instead of 0.
                ComposeComponentsKt.sheetContent(ComposerKt.updateChangedFlags(1), composer)
            }

            13 -> {
                val composer = first as Composer
                val changed = second as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Kinds 13, 14, 16 and 20 differ only in the string id they show as plain
                    // text.
                    Text(StringResources.get(2131755443, composer), null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
                } else {
                    composer.skipToGroupEnd()
                }
            }

            14 -> {
                val composer = first as Composer
                val changed = second as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    Text(StringResources.get(2131755449, composer), null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
                } else {
                    composer.skipToGroupEnd()
                }
            }

            15 -> {
                val composer = first as Composer
                val changed = second as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Emits the menu icon with a null description and no explicit tint, matching
                    // kind 17, which does the same with ToggleIcon.
                    Divider(MenuIcon.get(), null, null, 0L, composer, 48, 12)
                } else {
                    composer.skipToGroupEnd()
                }
            }

            16 -> {
                val composer = first as Composer
                val changed = second as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    Text(StringResources.get(2131755450, composer), null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
                } else {
                    composer.skipToGroupEnd()
                }
            }

            17 -> {
                val composer = first as Composer
                val changed = second as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    Divider(ToggleIcon.get(), null, null, 0L, composer, 48, 12)
                } else {
                    composer.skipToGroupEnd()
                }
            }

            18 -> {
                val composer = first as Composer
                val changed = second as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val alignment = Alignment.centerVertically
                    // Children of the node below are spaced 8 apart and centred vertically by the
                    // measure policy built from these values.
                    val arrangement = Arrangement.spacedBy(8)
                    val modifier = Modifier
                    val measurePolicy = ColumnMeasurePolicy.create(arrangement, alignment, composer, 54)
                    val keyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap()
                    val composed = ComposedModifiers.materialize(composer, modifier)
                    val factory = NodeSetters.nodeFactory
                    // Emits the layout node directly through the composer
                    composer.startReusableNode()
                    // Creates the node only during insertion; otherwise it reuses the node from
                    // the last pass.
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    ComposerKt.set(composer, NodeSetters.setMeasurePolicy, measurePolicy)
                    ComposerKt.set(composer, NodeSetters.setLocalMap, localMap)
                    val setKeyHash = NodeSetters.setCompositeKeyHash
                    // Skips rewriting the key hash when the node is not new and the hash matches
                    // the remembered value.
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        NodeHelpers.updateCompositeKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    ComposerKt.set(composer, NodeSetters.setModifier, composed)
                    // The warning icon is emitted first and gets a fixed colour from
                    // Colors.fromLong rather than one taken from the theme.
                    Divider(WarningIcon.get(), null, null, Colors.fromLong(4294939904L), composer, 3120, 4)
                    // The title follows the icon inside the same node.
                    SectionTitle(StringResources.get(2131755468, composer), composer, 0)
                    // Closes the node opened by startReusableNode after both children have been
                    // emitted.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
            }

            19 -> {
                val composer = first as Composer
                second as Int
                // Hands this area to diagnosticsPanel on every invoke.
                DiagnosticsKt.diagnosticsPanel(ComposerKt.updateChangedFlags(1), composer)
            }

            20 -> {
                val composer = first as Composer
                val changed = second as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    Text(StringResources.get(2131755803, composer), null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
                } else {
                    composer.skipToGroupEnd()
                }
            }

            21 -> {
                // The cast only checks that first is a ByteArray; only the name in second reaches
                // the debug log.
                val content = first as ByteArray
                val s = second as String
                AppLog.debug("Would save file: ".plus(s))
            }

            22 -> {
                val composer = first as Composer
                second as Int
                // Kind 22 shows splashContent and every unmatched kind shows splashFooter, both
                // without a skip check.
                SplashScreenKt.splashContent(ComposerKt.updateChangedFlags(1), composer)
            }

            else -> {
                val composer = first as Composer
                second as Int
                SplashScreenKt.splashFooter(ComposerKt.updateChangedFlags(1), composer)
            }
        }
        // Returns Unit for every kind, including the logging branch.
        return Unit
    }
}
