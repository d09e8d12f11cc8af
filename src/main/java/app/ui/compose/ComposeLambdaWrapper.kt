package app.ui.compose

import app.chat.LocationNotesSection
import androidx.compose.foundation.layout.a_2
import androidx.compose.foundation.layout.b_2
import androidx.compose.foundation.layout.c_2
import channels.UndeliveredElements
import com.pelrofen.zemzeme.geohash.LocationChannelManager
import com.pelrofen.zemzeme.nostr.LocationNotesManager
import app.chat.SettingsItemRenderer
import composition.KeyHashes
import content.ColorSchemeContent
import app.action.PickerContent
import graphics.ColorValues
import graphics.Colors
import kotlin.coroutines.CoroutineContext
import lambdas.ComposableLambda
import lambdas.ComposableLambdas
import layout.Arrangements
import layout.BoxPolicies
import layout.ColumnPolicies
import layout.RowScope
import layout.Spacers
import material.Buttons
import app.state.ColorScheme
import material.ColorSchemeHolder
import material.Surfaces
import material.Texts
import material.Typography
import material.TypographyHolder
import model.ListEntry
import node.NodeSetters
import app.chat.LocationRefreshAction
import app.ui.status.NotesState
import app.chat.ResourceIcons
import notes.StatusCardContent
import resources.StringResources
import runtime.Composer
import runtime.ComposerValues
import runtime.MutableState
import runtime.Updaters
import shapes.RoundedShapes
import status.FailedState
import app.ui.status.LoadState
import status.StatusModel
import style.Borders
import style.TextUnits
import sync.SuspendLock
import text.StringUtils
import theme.AppFonts
import ui.Alignments
import ui.ModifierCompanion
import ui.ModifierMaterializer
import widgets.Spacing

/**
 * Shared body of several three-argument lambdas; [caseIndex] selects which one runs.
 */
class ComposeLambdaWrapper(
    val caseIndex: Int,
    val value: Any?,
    val value2: Any?
) : Function3<Any?, Any?, Any?, Any?> {

    constructor(value2: Function0<*>, value: Any?, caseIndex: Int) : this(caseIndex, value, value2)

    /**
     * Each case reads only the arguments it needs. The casts below throw ClassCastException if the
     * caller passes arguments that don't match the case.
     */
    override fun invoke(p0: Any?, p1: Any?, p2: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val scope = p0 as RowScope
                val composer = p1 as Composer
                var changed = p2 as Int
                // The scope's change state is still unknown here. It gets 4 if the composer
                // reports it changed, 2 if not, so later checks see a definite answer.
                if ((changed and 6) == 0) {
                    changed = changed or
                        (if (composer.changed(scope)) 4 else 2)
                }
                // A skip is possible only when changed and 19 equals 18: bits 2 and 16 set, bit 1
                // clear. For example, 18 may skip, while 22 or 19 always run.
                if (composer.shouldExecute(changed and 1, (changed and 19) != 18)) {
                    (value as Function3<Any?, Any?, Any?, Any?>).invoke(scope, composer, changed and 14)
                    val item = a_2.n(ModifierCompanion.INSTANCE, 16f, 0.0f, 2)
                    SettingsItemRenderer.render(value2 as Function0<Unit>, item, composer, 48, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            1 -> {
                val scope = p0 as RowScope
                val composer = p1 as Composer
                var changed = p2 as Int
                if ((changed and 6) == 0) {
                    changed = changed or
                        (if (composer.changed(scope)) 4 else 2)
                }
                // This uses the same skip rule as case 0. It differs only in the type of value.
                if (composer.shouldExecute(changed and 1, (changed and 19) != 18)) {
                    (value as ComposableLambda).invoke(scope, composer, changed and 14)
                    val item = a_2.n(ModifierCompanion.INSTANCE, 16f, 0.0f, 2)
                    SettingsItemRenderer.render(value2 as Function0<Unit>, item, composer, 48, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            2 -> {
                // Only the third argument is used here. The first two are ignored.
                val context = p2 as CoroutineContext
                UndeliveredElements.call(value as Function1<Any?, Unit>, value2, context)
                return Unit
            }
            3 -> {
                // The owner is cleared before unlock is called. None of the lambda arguments are
                // read.
                val ownerUpdater = SuspendLock.OWNER
                val lock = value as SuspendLock
                ownerUpdater.set(lock, null)
                lock.unlock(null)
                return Unit
            }
            4 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                // Here bit 2 is not tracked. A skip is possible only when changed and 17 equals
                // 16.
                if (composer.shouldExecute(changed and 1, (changed and 17) != 16)) {
                    val m = ModifierCompanion.INSTANCE
                    val modifierA = c_2.c(m, 1.0f)
                    val padding = 20f
                    val item = a_2.n(modifierA, padding, 0.0f, 2)
                    val center = Alignments.CENTER_HORIZONTALLY
                    val measurePolicy = ColumnPolicies.columnMeasurePolicy(Arrangements.spacedBy(12f), center, composer, 54)
                    val keyHash = composer.compositeKeyHash
                    val localMap = composer.currentCompositionLocalMap()
                    val materialized = ModifierMaterializer.materialize(composer, item)
                    val factory = NodeSetters.CONSTRUCTOR
                    // This opens a node that is closed by end(true) at the end of this case.
                    // Adding or removing an end call would unbalance the composer's groups.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    Updaters.set(composer, NodeSetters.SET_MEASURE_POLICY, measurePolicy)
                    Updaters.set(composer, NodeSetters.SET_COMPOSITION_LOCAL_MAP, localMap)
                    val setKeyHash = NodeSetters.SET_COMPOSITE_KEY_HASH
                    // The key hash is written only on first insertion, or when it differs from the
                    // value remembered at this slot.
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        KeyHashes.update(keyHash, composer, keyHash, setKeyHash)
                    }
                    Updaters.set(composer, NodeSetters.SET_MODIFIER, materialized)
                    val c = value as ColorScheme
                    val onClick = value2 as Function0<Unit>?
                    if (onClick != null) {
                        // Each branch uses its own group key, so the composer can tell a
                        // composition with the icon button from one without it. Both branches are
                        // closed by the end(false) below.
                        composer.startReplaceGroup(1935722104)
                        Buttons.iconButton(onClick, null, false, null, null, null, ComposableLambdas.remember(1498686410, ColorSchemeContent(c, 9), composer), composer, 805306368, 510)
                    } else {
                        composer.startReplaceGroup(1834375664)
                    }
                    composer.end(false)
                    val text = StringResources.stringResource(2131755045, composer)
                    val fontSize = TextUnits.sp(12)
                    val fontFamily = AppFonts.FONT_FAMILY
                    // The hint text is drawn with the scheme's onSurface color at 0.4 alpha.
                    Texts.text(text, null, Colors.withAlpha(c.onSurface, 0.4f, 14), fontSize, null, null, fontFamily, 0L, null, 0L, 0, false, 0, 0, null, composer, 1575936, 0, 130994)
                    // The trailing spacer reuses the 20f horizontal padding value as its size.
                    Spacers.spacer(composer, c_2.e(m, padding))
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            5 -> {
                // This case never checks the changed flags, so it recomposes its surface every
                // time it is invoked.
                val composer = p1 as Composer
                val shape = RoundedShapes.CIRCLE
                val c = value as ColorScheme
                val border = Borders.borderStroke(2f, ColorValues.fromArgb(4278253055L))
                val s = ComposableLambdas.remember(938784366, PickerContent(9, value2 as MutableState), composer)
                Surfaces.surface(null, shape, c.background, 0L, 3f, 6f, border, s, composer, 14376960, 9)
                return Unit
            }
            6 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 17) != 16)) {
                    val handler = value2 as LocationNotesManager
                    val key = composer.changedInstance(handler)
                    var rememberedValue = composer.rememberedValue()
                    // The refresh action is rebuilt only on first composition (EMPTY) or when a
                    // different manager instance arrives. Otherwise the remembered one is reused,
                    // so the callback keeps its identity.
                    if (key || rememberedValue === ComposerValues.EMPTY) {
                        rememberedValue = LocationRefreshAction(handler, 1)
                        composer.updateRememberedValue(rememberedValue)
                    }
                    NotesState.render(value as String, rememberedValue as Function0<Unit>, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            7 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 17) != 16)) {
                    val m = ModifierCompanion.INSTANCE
                    val fillWidth = c_2.c(m, 1.0f)
                    val boxPolicy = BoxPolicies.boxMeasurePolicy(Alignments.TOP_START, false)
                    val boxKeyHash = composer.compositeKeyHash
                    val boxLocals = composer.currentCompositionLocalMap()
                    val boxModifier = ModifierMaterializer.materialize(composer, fillWidth)
                    val factory = NodeSetters.CONSTRUCTOR
                    // This opens the outer box node. It is closed by the second end(true) in this
                    // case.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = NodeSetters.SET_MEASURE_POLICY
                    Updaters.set(composer, setMeasurePolicy, boxPolicy)
                    val setLocalMap = NodeSetters.SET_COMPOSITION_LOCAL_MAP
                    Updaters.set(composer, setLocalMap, boxLocals)
                    val setKeyHash = NodeSetters.SET_COMPOSITE_KEY_HASH
                    if (composer.inserting || composer.rememberedValue() != boxKeyHash) {
                        KeyHashes.update(boxKeyHash, composer, boxKeyHash, setKeyHash)
                    }
                    val setModifier = NodeSetters.SET_MODIFIER
                    Updaters.set(composer, setModifier, boxModifier)
                    val boxScope = b_2.a
                    val spacing = 24f
                    val columnModifier = a_2.p(a_2.n(c_2.c(m, 1.0f), spacing, 0.0f, 2), 0.0f, 80f, 0.0f, spacing, 5)
                    val columnPolicy = ColumnPolicies.columnMeasurePolicy(Arrangements.CENTER, Alignments.CENTER_HORIZONTALLY, composer, 54)
                    val columnKeyHash = composer.compositeKeyHash
                    val columnLocals = composer.currentCompositionLocalMap()
                    val columnMaterialized = ModifierMaterializer.materialize(composer, columnModifier)
                    // This opens the column nested inside the box, reusing the same factory and
                    // setters. It is closed by the first end(true) below.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    Updaters.set(composer, setMeasurePolicy, columnPolicy)
                    Updaters.set(composer, setLocalMap, columnLocals)
                    // The column's key hash follows the same insert-or-changed rule as the box's.
                    if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                        KeyHashes.update(columnKeyHash, composer, columnKeyHash, setKeyHash)
                    }
                    Updaters.set(composer, setModifier, columnMaterialized)
                    val title = StringResources.stringResource(2131755609, composer)
                    val typographyLocal = TypographyHolder.LocalTypography
                    val titleStyle = (composer.consume(typographyLocal) as Typography).titleMedium
                    val colorSchemeLocal = ColorSchemeHolder.LocalColorScheme
                    Texts.text(title, null, (composer.consume(colorSchemeLocal) as ColorScheme).onSurface, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, titleStyle, composer, 0, 0, 65530)
                    // Places a 16dp spacer and then resolves the description string.
                    val description = Spacing.spacedString(m, 16f, composer, 2131755604, composer)
                    val bodyStyle = (composer.consume(typographyLocal) as Typography).bodyMedium
                    Texts.text(description, null, (composer.consume(colorSchemeLocal) as ColorScheme).onSurfaceVariant, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, bodyStyle, composer, 0, 0, 65530)
                    Spacers.spacer(composer, c_2.e(m, spacing))
                    val handler2 = value as LocationChannelManager
                    val key = composer.changedInstance(handler2)
                    var onClick = composer.rememberedValue()
                    // As in case 6, the click handler is rebuilt only when the manager instance
                    // changes or nothing was remembered yet.
                    if (key || onClick === ComposerValues.EMPTY) {
                        onClick = LocationNotesSection(13, handler2)
                        composer.updateRememberedValue(onClick)
                    }
                    Buttons.button(onClick as Function0<Unit>, null, false, null, null, null, null, null, ResourceIcons.BUTTON_CONTENT, composer, 805306368, 510)
                    composer.end(true)
                    // The aligned content is emitted after the column is closed but before the box
                    // is. That makes it the box's second child, placed at TOP_CENTER.
                    val aligned = boxScope.a(m, Alignments.TOP_CENTER)
                    LocationBoxScope.render(value2 as Function0<Unit>, aligned, 0.0f, ResourceIcons.ICON_CONTENT, null, composer, 3072, 52)
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            8 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 17) != 16)) {
                    // One text line is emitted per entry, and an empty list emits nothing. value2
                    // is cast on every iteration, so it must be a ColorScheme whenever the list is
                    // non-empty.
                    for (entry in value as List<ListEntry>) {
                        // A null label becomes "unknown". For example, a null label yields the
                        // truncated key followed by " • unknown".
                        val text = StringUtils.truncate(8, entry.key) + " \u2022 " + (entry.label ?: "unknown")
                        val fontFamily = AppFonts.FONT_FAMILY
                        val fontSize = TextUnits.sp(11)
                        Texts.text(text, null, Colors.withAlpha((value2 as ColorScheme).onSurface, 0.85f, 14), fontSize, null, null, fontFamily, 0L, null, 0L, 0, false, 0, 0, null, composer, 1575936, 0, 130994)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val composer = p1 as Composer
                val state = value as MutableState
                // A null state is not a FailedState, so it falls through to the primary container
                // colors.
                val failed = (state.value as LoadState?) is FailedState
                val containerColor: Long
                if (failed) {
                    // Container and content colors are each chosen inside their own replace group.
                    // Each group has distinct keys per branch and is closed by end(false).
                    composer.startReplaceGroup(-578603641)
                    containerColor = (composer.consume(ColorSchemeHolder.LocalColorScheme) as ColorScheme).errorContainer
                } else {
                    composer.startReplaceGroup(-578602167)
                    containerColor = (composer.consume(ColorSchemeHolder.LocalColorScheme) as ColorScheme).primaryContainer
                }
                composer.end(false)
                val contentColor: Long
                if (failed) {
                    composer.startReplaceGroup(-578599511)
                    contentColor = (composer.consume(ColorSchemeHolder.LocalColorScheme) as ColorScheme).onErrorContainer
                } else {
                    composer.startReplaceGroup(-578597973)
                    contentColor = (composer.consume(ColorSchemeHolder.LocalColorScheme) as ColorScheme).onPrimaryContainer
                }
                composer.end(false)
                val modifier3 = c_2.c(ModifierCompanion.INSTANCE, 1.0f)
                val corner = 16f
                // The content lambda captures contentColor, the model and the state.
                Surfaces.surface(modifier3, RoundedShapes.roundedCornerShape(0.0f, 0.0f, corner, corner, 3), containerColor, contentColor, 0.0f, 4f, null, ComposableLambdas.remember(-778275586, StatusCardContent(contentColor, value2 as StatusModel, state), composer), composer, 12779526, 80)
                return Unit
            }
        }
    }
}
