/*
 * Supplies six composable bodies and one state-setting callback behind a single three-argument
 * function type, with an integer kind choosing the branch. Four constructors fill the same three
 * fields, state, holder and extra. What each field holds depends on the kind, so a caller must
 * pair the right constructor and values with the right kind. Composable branches take the composer
 * as the second argument and changed flags as the third. They emit layout nodes by hand and skip
 * their work when the flags and composer report nothing to redo. Callbacks they build are kept in
 * the composer's remembered slots, so the order of those slot reads must not vary between
 * compositions.
 */
@file:OptIn(InternalComposeApi::class)

package app.callbacks

import actions.SimpleAction

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

import banners.StatusBars

import app.chat.ResourceIcons

import checks.InlineChecks

import com.pelrofen.zemzeme.MainActivity


import helpers.ComposerUtils


import lambdas.ComposableLambdas

import layouts.BoxPolicies
import layouts.ColumnPolicies
import layouts.RowPolicies

import app.state.Card
import app.state.ColorSchemeKey
import app.state.LocalTypography
import material.MenuItem
import material.SelectableChip
import app.state.Text

import app.action.OnboardingStep
import app.ui.compose.LayoutWeightElement
import node.NodeOps

import onboarding.SettingsCardContent

import app.diagnostics.FileItemState

import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString

import resources.StringResources

import runtime.Updater

import tor.PowerMode

import androidx.compose.foundation.shape.RoundedCornerShape

import app.ui.theme.AppFonts

import ui.ModifierMaterializer

// Several composable bodies share this class; kind selects which one runs.
class OnboardingContent : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Kinds 0 to 5 have their own branches, and any other value runs the choice-chip branch.
     */
    @JvmField val kind: Int
    /**
     * Holds the onboarding step state for kind 0 and the color scheme for 1. For 2 it is the power
     * mode state, for 3 the image list target, and for 4 the leading composable. For 5 it is the
     * copy target, and for the chips the selected choice.
     */
    @JvmField val state: Any?
    @JvmField val extra: Any?
    @JvmField val holder: Any?

    constructor(index: Int, mutableState: State<*>, mutableState2: State<*>, extra: Any?) {
        this.kind = index
        this.state = mutableState
        this.extra = extra
        this.holder = mutableState2
    }

    /**
     * Fills the fields in the same order as the constructor above, with the kind moved to the last
     * parameter and no type checks on the values.
     */
    constructor(obj: Any?, obj2: Any?, obj3: Any?, i: Int) {
        this.kind = i
        this.state = obj
        this.holder = obj2
        this.extra = obj3
    }

    /**
     * Builds the choice-chip body: the controller goes to holder, the selected-value state to
     * state and the labels map to extra.
     */
    constructor(controller: FileItemState, mutableState: MutableState<*>, labels: Map<*, *>) {
        this.kind = 6
        this.holder = controller
        this.state = mutableState
        this.extra = labels
    }

    /**
     * Builds the copy menu item body: the clipboard service goes to holder, the text to copy to
     * extra and the target state to state.
     */
    constructor(service: ClipboardManager, text: String, mutableState: MutableState<*>) {
        this.kind = 5
        this.holder = service
        this.extra = text
        this.state = mutableState
    }

    /**
     * Composer.Empty marks a remembered slot that has never been written, which lets the branches
     * below tell a first composition from a reused slot.
     */
    override fun invoke(first: Any?, second: Any?, third: Any?): Any? {
        val empty = Composer.Empty
        when (this.kind) {
            0 -> {
                val innerPadding = first as PaddingValues
                val composer = second as Composer
                var changedFlags = third as Int
                // When the caller left these low bits unset, the composer is asked directly, and 4
                // is added if the padding changed or 2 if it did not.
                if ((changedFlags and 6) == 0) {
                    changedFlags = changedFlags or (if (composer.changed(innerPadding)) 4 else 2)
                }
                // Work is skipped only when the flags masked with 0x13 equal 18 and the composer
                // allows skipping. For example, flags 2 mask to 2 and recompose, while 18 masks to
                // 18 and may skip.
                if ((changedFlags and 0x13) != 18 || !composer.skipping) {
                    val fillModifier = Modifier.fillMaxSize()
                    val columnPolicy = ColumnPolicies.columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                    val columnKeyHash = composer.compoundKeyHash
                    val columnLocals = composer.currentCompositionLocalMap
                    val columnModifier = ModifierMaterializer.materialize(composer, fillModifier)
                    val factory = NodeOps.constructor
                    // Every node follows the same order: read the key hash and locals, materialize
                    // the modifier, then create or reuse the node and set policy, locals, key hash
                    // and modifier. The key hash is written only on insert or when the remembered
                    // hash differs.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = NodeOps.setMeasurePolicy
                    Updater.set(composer, setMeasurePolicy, columnPolicy)
                    val setLocals = NodeOps.setCompositionLocalMap
                    Updater.set(composer, setLocals, columnLocals)
                    val setKeyHash = NodeOps.setCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                        ComposerUtils.setCompositeKeyHash(columnKeyHash, composer, columnKeyHash, setKeyHash)
                    }
                    val setModifier = NodeOps.setModifier
                    Updater.set(composer, setModifier, columnModifier)
                    val onboardingState = state as State<*>
                    val currentState = onboardingState.value as OnboardingStep
                    val complete = OnboardingStep.COMPLETE
                    // The top bar appears only when onboarding is COMPLETE. The other branch opens
                    // an empty group so that a replace group is opened and closed either way.
                    if (currentState == complete) {
                        composer.startReplaceGroup(1282972114)
                        StatusBars.topBar(null, composer, 0)
                    } else {
                        composer.startReplaceGroup(1271810688)
                    }
                    composer.endReplaceGroup()
                    if (!(1.0f > 0.0)) {
                        InlineChecks.throwIllegalArgument("invalid weight; must be greater than zero")
                    }
                    // With weight 1 inside the column, the box takes the height left over after
                    // the top and bottom bars.
                    val weightedModifier = fillModifier.then(LayoutWeightElement(1.0f, true))
                    val boxPolicy = BoxPolicies.boxMeasurePolicy(Alignment.TopStart, false)
                    val boxKeyHash = composer.compoundKeyHash
                    val boxLocals = composer.currentCompositionLocalMap
                    val boxModifier = ModifierMaterializer.materialize(composer, weightedModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    Updater.set(composer, setMeasurePolicy, boxPolicy)
                    Updater.set(composer, setLocals, boxLocals)
                    if (composer.inserting || composer.rememberedValue() != boxKeyHash) {
                        ComposerUtils.setCompositeKeyHash(boxKeyHash, composer, boxKeyHash, setKeyHash)
                    }
                    Updater.set(composer, setModifier, boxModifier)
                    val overlayState = holder as State<*>
                    val overlayVisible = overlayState.value as Boolean
                    val activity = extra as MainActivity
                    // Once onboarding is COMPLETE, a visible overlay replaces the main content
                    // rather than covering it. Before completion the overlay flag is ignored and
                    // the main content always shows.
                    if (overlayVisible && onboardingState.value as OnboardingStep == complete) {
                        composer.startReplaceGroup(-1861645926)
                    } else {
                        composer.startReplaceGroup(-1850117522)
                        // The incoming padding is applied only to the main content, not to the
                        // overlay.
                        activity.MainContent(fillModifier.padding(innerPadding), composer, 0)
                    }
                    composer.endReplaceGroup()
                    if (overlayState.value as Boolean && onboardingState.value as OnboardingStep == complete) {
                        composer.startReplaceGroup(-1849751257)
                        // The overlay's callback is created on the first composition and read back
                        // from its slot on later ones.
                        var remembered = composer.rememberedValue()
                        if (remembered === empty) {
                            remembered = SimpleAction(1)
                            composer.updateRememberedValue(remembered)
                        }
                        ResourceIcons.showOverlay(activity, remembered as Function0<*>, composer, 48)
                    } else {
                        composer.startReplaceGroup(-1861645926)
                    }
                    composer.endReplaceGroup()
                    // This endNode closes the box, and the one below closes the column, matching
                    // the two startReusableNode calls.
                    composer.endNode()
                    // The bottom bar follows the same COMPLETE rule as the top bar.
                    if (onboardingState.value as OnboardingStep == complete) {
                        composer.startReplaceGroup(1284086285)
                        StatusBars.bottomBar(null, composer, 0)
                    } else {
                        composer.startReplaceGroup(1271810688)
                    }
                    composer.endReplaceGroup()
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            1 -> {
                val composer = second as Composer
                val changedFlags = third as Int
                // Skips only when the flags masked with 0x11 equal 16 and the composer allows it.
                // For example, 16 may skip, while 17 or 0 always recompose.
                if ((changedFlags and 0x11) != 16 || !composer.skipping) {
                    val paddedModifier = Modifier.padding(horizontal = 20.dp)
                    val columnPolicy = ColumnPolicies.columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                    val keyHash = composer.compoundKeyHash
                    val locals = composer.currentCompositionLocalMap
                    val columnModifier = ModifierMaterializer.materialize(composer, paddedModifier)
                    val factory = NodeOps.constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    Updater.set(composer, NodeOps.setMeasurePolicy, columnPolicy)
                    Updater.set(composer, NodeOps.setCompositionLocalMap, locals)
                    val setKeyHash = NodeOps.setCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        ComposerUtils.setCompositeKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    Updater.set(composer, NodeOps.setModifier, columnModifier)
                    // The section title is drawn in onSurface at half alpha with 0.5em letter
                    // spacing, 16dp start padding and 8dp below. The same value 16 also sets the
                    // card's corner radius.
                    val title = StringResources.get(2131755848, composer)
                    val labelStyle = (composer.consume(LocalTypography.local) as Typography).labelLarge
                    val colors = state as ColorScheme
                    val titleColor = colors.onSurface.copy(alpha = 0.5f)
                    val letterSpacing = 0.5.em
                    val spacing = 16f
                    Text.show(title, Modifier.padding(start = spacing.dp, bottom = 8.dp), titleColor, 0L, null, null,
                        null, letterSpacing, null, 0L, 0, false, 0, 0, labelStyle, composer, 12582960, 0, 65400)
                    val cardModifier = Modifier.fillMaxWidth(1.0f)
                    val shape = RoundedCornerShape(spacing.dp)
                    // The card body is a ComposeLambda of kind 3 holding holder's String and
                    // extra's Function1.
                    val cardContent = ComposableLambdas.rememberLambda(
                        -96481111,
                        ComposeLambda(3, holder as String, extra as Function1<*, *>),
                        composer
                    )
                    // The card spans the full width in the scheme's surface color, and its body
                    // comes from ComposableLambdas.rememberLambda.
                    Card.show(cardModifier, shape, colors.surface, 0L, 0.0f, 0.0f, null, cardContent, composer, 12582918, 120)
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            2 -> {
                val composer = second as Composer
                val changedFlags = third as Int
                if ((changedFlags and 0x11) != 16 || !composer.skipping) {
                    // The settings card is emitted only while the power mode is ON. Otherwise an
                    // empty group is opened and closed, and nothing is drawn.
                    if ((state as MutableState<*>).value as PowerMode == PowerMode.ON) {
                        composer.startReplaceGroup(1684404221)
                        val paddedModifier = Modifier.padding(horizontal = 20.dp)
                        val columnPolicy = ColumnPolicies.columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                        val keyHash = composer.compoundKeyHash
                        val locals = composer.currentCompositionLocalMap
                        val columnModifier = ModifierMaterializer.materialize(composer, paddedModifier)
                        val factory = NodeOps.constructor
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(factory)
                        } else {
                            composer.useNode()
                        }
                        Updater.set(composer, NodeOps.setMeasurePolicy, columnPolicy)
                        Updater.set(composer, NodeOps.setCompositionLocalMap, locals)
                        val setKeyHash = NodeOps.setCompositeKeyHash
                        if (composer.inserting || composer.rememberedValue() != keyHash) {
                            ComposerUtils.setCompositeKeyHash(keyHash, composer, keyHash, setKeyHash)
                        }
                        Updater.set(composer, NodeOps.setModifier, columnModifier)
                        val cardModifier = Modifier.fillMaxWidth(1.0f)
                        val colors = extra as ColorScheme
                        val shape = RoundedCornerShape(16.dp)
                        // The card body receives the color scheme from extra and the state held in
                        // holder.
                        val cardContent = ComposableLambdas.rememberLambda(
                            1950077094,
                            SettingsCardContent(colors, holder as MutableState<*>, 2),
                            composer
                        )
                        Card.show(cardModifier, shape, colors.surface, 0L, 0.0f, 0.0f, null, cardContent, composer, 12582918, 120)
                        composer.endNode()
                    } else {
                        composer.startReplaceGroup(1605153000)
                    }
                    // Closes whichever group the power mode check opened.
                    composer.endReplaceGroup()
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            3 -> {
                // This kind is not composable: the first argument is ignored, and the list and
                // index are stored in state and holder before extra is set to true.
                val allImagePaths = second as List<*>
                val index = third as Int
                (state as MutableState<Any?>).value = allImagePaths
                (holder as MutableState<Any?>).value = index
                (extra as MutableState<Any?>).value = true
                return Unit
            }

            4 -> {
                val composer = second as Composer
                val changedFlags = third as Int
                if ((changedFlags and 0x11) != 16 || !composer.skipping) {
                    val rowModifier = Modifier.fillMaxWidth(1.0f).padding(20.dp)
                    val centerVertically = Alignment.CenterVertically
                    // Children sit in a full-width row padded 20dp, laid out with 16dp between
                    // them and centered vertically.
                    val rowPolicy = RowPolicies.rowMeasurePolicy(Arrangement.spacedBy(16.dp), centerVertically, composer, 54)
                    val rowKeyHash = composer.compoundKeyHash
                    val rowLocals = composer.currentCompositionLocalMap
                    val rowMaterialized = ModifierMaterializer.materialize(composer, rowModifier)
                    val factory = NodeOps.constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = NodeOps.setMeasurePolicy
                    Updater.set(composer, setMeasurePolicy, rowPolicy)
                    val setLocals = NodeOps.setCompositionLocalMap
                    Updater.set(composer, setLocals, rowLocals)
                    val setKeyHash = NodeOps.setCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
                        ComposerUtils.setCompositeKeyHash(rowKeyHash, composer, rowKeyHash, setKeyHash)
                    }
                    val setModifier = NodeOps.setModifier
                    Updater.set(composer, setModifier, rowMaterialized)
                    val noChanges = 0
                    (state as ComposableLambda).invoke(composer, noChanges)
                    if (!(1.0f > 0.0)) {
                        InlineChecks.throwIllegalArgument("invalid weight; must be greater than zero")
                    }
                    // With weight 1, the text column fills the row width left after the leading
                    // item and the spacing.
                    val weightElement = LayoutWeightElement(1.0f, true)
                    val columnPolicy = ColumnPolicies.columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                    val columnKeyHash = composer.compoundKeyHash
                    val columnLocals = composer.currentCompositionLocalMap
                    val columnModifier = ModifierMaterializer.materialize(composer, weightElement)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    Updater.set(composer, setMeasurePolicy, columnPolicy)
                    Updater.set(composer, setLocals, columnLocals)
                    if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                        ComposerUtils.setCompositeKeyHash(columnKeyHash, composer, columnKeyHash, setKeyHash)
                    }
                    Updater.set(composer, setModifier, columnModifier)
                    val fontFamily = AppFonts.fontFamily
                    val titleSize = 17.sp
                    val titleStyle = (composer.consume(LocalTypography.local) as Typography).titleMedium
                    // holder is the 17sp title in titleMedium, and extra is the 14sp body in
                    // onSurfaceVariant; both use the app font family.
                    Text.show(holder as String, null, 0L, titleSize, null, null, fontFamily, 0L, null, 0L, 0, false, 0, 0,
                        titleStyle, composer, 1575936, 0, 65462)
                    val bodySize = 14.sp
                    val bodyColor = (composer.consume(ColorSchemeKey.LOCAL) as ColorScheme).onSurfaceVariant
                    Text.show(extra as String, null, bodyColor, bodySize, null, null, fontFamily, 0L, null, 0L, 0, false, 0, 0,
                        null, composer, 1575936, 0, 130994)
                    // Closes the text column first, then the row.
                    composer.endNode()
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            5 -> {
                val composer = second as Composer
                val changedFlags = third as Int
                if ((changedFlags and 0x11) != 16 || !composer.skipping) {
                    val itemContent = ResourceIcons.MENU_ITEM_CONTENT
                    val service = holder as ClipboardManager
                    // Inputs are combined with non-short-circuit or, so every changed call runs on
                    // each composition and the slots those calls use stay in the same order.
                    val serviceChanged = composer.changedInstance(service)
                    val text = extra as String
                    val textChanged = serviceChanged or composer.changed(text)
                    val target = state as MutableState<*>
                    val anyChanged = textChanged or composer.changed(target)
                    var remembered = composer.rememberedValue()
                    // The copy action is rebuilt when the service instance, the text or the target
                    // state changes, and on first composition.
                    if (anyChanged || remembered === empty) {
                        remembered = app.action.ActionTask(service, text, target, 13, 0.toByte())
                        composer.updateRememberedValue(remembered)
                    }
                    // The menu item shows the fixed item content and runs the remembered copy
                    // action.
                    MenuItem.show(itemContent, remembered as Function0<*>, null, false, null, null, composer, 6)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            else -> {
                val composer = second as Composer
                val changedFlags = third as Int
                if ((changedFlags and 0x11) != 16 || !composer.skipping) {
                    // The remembered slots are read once per choice in loop order, so validComponents must
                    // keep the same order and size between compositions.
                    for (choice in FileItemState.validComponents) {
                        // A null value selects no choice unless validComponents itself contains null.
                        val selected = (state as MutableState<*>).value as String? == choice
                        val controller = holder as FileItemState
                        // Each choice gets its own ActionTask. It is rebuilt only when the
                        // controller instance or that choice changes.
                        val changed = composer.changedInstance(controller) or composer.changed(choice)
                        var remembered = composer.rememberedValue()
                        if (changed || remembered === empty) {
                            remembered = ActionTask(12, controller, choice)
                            composer.updateRememberedValue(remembered)
                        }
                        // A chip is selected when the state equals its choice, and its label is
                        // built from the labels map and that choice.
                        SelectableChip.show(
                            selected,
                            remembered as Function0<*>,
                            ComposableLambdas.rememberLambda(-542330170, ComposeLambda(13, extra as Map<*, *>, choice), composer),
                            null, false, null, null, null, null, null, composer, 384, 4088
                        )
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
