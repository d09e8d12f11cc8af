/*
 * Renders three composable bodies for a tabbed bottom sheet, chosen by which constructor built the
 * instance. Variant 0 lays out a column with an uppercased string resource, a close button, a tab
 * row and a crossfade into QrTabsContent. Variant 1 shows a header, a tab row, a crossfade whose
 * content is a nested BottomSheetTabs running variant 2, and, for a private-chat peer whose
 * fingerprint is verified, an error-colored button. Variant 2 receives the selected tab index and
 * draws the QR tab for 0, the scan tab for 1 and nothing otherwise. Each branch ends every group
 * or node it starts, and skips to the group end when shouldExecute returns false.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.chat

import app.qr.shouldExecute
import app.action.PickerContent
import app.action.UiActionHandler
import androidx.compose.foundation.layout.FillElement
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.SizeKt
import app.callbacks.ActionTask
import checks.PreconditionChecker
import com.pelrofen.zemzeme.R
import app.ui.compose.TopBarHelper
import androidx.compose.ui.graphics.Color
import helpers.ComposerUtils
import lambdas.ComposableLambdas
import androidx.compose.foundation.layout.Arrangement
import layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScope
import layout.RowKt
import layout.SpacerKt
import lifecycle.FlowStates
import material.ButtonDefaults
import material.ButtonKt
import app.state.ColorScheme
import app.state.ColorSchemeKey
import material.TabRowKt
import material.TextKt
import node.ComposeUiNodeCompanion
import resources.StringResources
import androidx.compose.runtime.Composer
import runtime.ComposerCompanion
import androidx.compose.runtime.MutableState
import runtime.Updater
import support.CrossfadeKt
import app.mesh.DimensionResources
import theme.AppFonts
import androidx.compose.ui.Alignment
import ui.ComposedModifiers
import ui.ModifierCompanion
import java.util.Locale

/**
 * Implements a three-argument function so an instance can be handed over as a composable lambda;
 * invoke casts its arguments according to variant.
 */
@Suppress("UNCHECKED_CAST")
class BottomSheetTabs : (Any?, Any?, Any?) -> Any? {
    /**
     * Selects the branch in invoke. The constructor used sets it to 0, 1 or 2, and the meaning of
     * the other fields depends on it.
     */
    val variant: Int
    val color: Long
    /**
     * Called by the close button in variant 0 and handed to the header in variant 1; in variant 2
     * it goes into the scan handler.
     */
    val payload: () -> Unit
    /**
     * In variants 0 and 1 its value is cast to Number and used as the selected tab index; variant
     * 2 reads its value as a nullable String.
     */
    val selectedTabState: MutableState<Any?>
    val onAction: (Any?) -> Unit
    val controller: ChatViewModel
    val heading: String
    /**
     * Forwarded to QrTabsContent in variant 0 and to the scan handler in variant 2.
     */
    val enabledState: MutableState<Any?>

    /**
     * Builds variant 0. The three constructors take the same seven values and differ only in
     * parameter order and the variant they record.
     */
    constructor(
        color: Long,
        payload: () -> Unit,
        selectedTabState: MutableState<Any?>,
        onAction: (Any?) -> Unit,
        controller: ChatViewModel,
        heading: String,
        enabledState: MutableState<Any?>,
    ) {
        this.variant = 0
        this.color = color
        this.payload = payload
        this.selectedTabState = selectedTabState
        this.onAction = onAction
        this.controller = controller
        this.heading = heading
        this.enabledState = enabledState
    }

    /**
     * Builds variant 1, the layout with the header and the verified-peer button.
     */
    constructor(
        color: Long,
        payload: () -> Unit,
        controller: ChatViewModel,
        selectedTabState: MutableState<Any?>,
        heading: String,
        onAction: (Any?) -> Unit,
        enabledState: MutableState<Any?>,
    ) {
        this.variant = 1
        this.color = color
        this.payload = payload
        this.controller = controller
        this.selectedTabState = selectedTabState
        this.heading = heading
        this.onAction = onAction
        this.enabledState = enabledState
    }

    /**
     * Builds variant 2, the per-tab content; variant 1 creates it through this heading-first
     * order.
     */
    constructor(
        heading: String,
        color: Long,
        onAction: (Any?) -> Unit,
        payload: () -> Unit,
        controller: ChatViewModel,
        selectedTabState: MutableState<Any?>,
        enabledState: MutableState<Any?>,
    ) {
        this.variant = 2
        this.heading = heading
        this.color = color
        this.onAction = onAction
        this.payload = payload
        this.controller = controller
        this.selectedTabState = selectedTabState
        this.enabledState = enabledState
    }

    /**
     * Arguments are cast by variant: a ColumnScope, Composer and changed mask for 0 and 1, and a
     * tab index, Composer and changed mask for 2. Every branch returns Unit.
     */
    override fun invoke(o1: Any?, o2: Any?, o3: Any?): Any? {
        val companion = ModifierCompanion.instance
        val tabState = selectedTabState
        val empty = ComposerCompanion.Empty
        val unit = Unit
        when (variant) {
            0 -> {
                val columnScope = o1 as ColumnScope
                val composer = o2 as Composer
                val changed = o3 as Int
                // Worked example: changed = 16 gives (16 and 0x11) = 16, so shouldExecute gets 0
                // and false; changed = 17 gives 1 and true. When it returns false the whole group
                // is skipped.
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    val fillWidth = SizeKt.FillWholeMaxWidth
                    val spacing = 16f
                    // Padding goes only on the bottom edge: 16 below the full-width column and
                    // zero on the other sides.
                    val columnModifier = PaddingKt.padding(fillWidth, 0.0f, 0.0f, 0.0f, spacing, 7)
                    val columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 6)
                    val columnHash = composer.compoundKeyHash
                    val columnLocals = composer.currentCompositionLocalMap()
                    val columnContent = ComposedModifiers.materialize(composer, columnModifier)
                    val nodeFactory = ComposeUiNodeCompanion.Constructor
                    // Emits the column's layout node. A new node is created while inserting;
                    // otherwise the existing node at this slot is reused. The setters below then
                    // push the measure policy, locals and modifier onto it.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNodeCompanion.SetMeasurePolicy
                    Updater.set(composer, setMeasurePolicy, columnPolicy)
                    val setLocals = ComposeUiNodeCompanion.SetResolvedCompositionLocals
                    Updater.set(composer, setLocals, columnLocals)
                    val setKeyHash = ComposeUiNodeCompanion.SetCompositeKeyHash
                    // The composite key hash is written only on first insert or when it differs
                    // from the remembered one, so recomposition does not repeat the update.
                    if (composer.inserting || composer.rememberedValue() != columnHash) {
                        ComposerUtils.updateCompositeKeyHash(columnHash, composer, columnHash, setKeyHash)
                    }
                    val setModifier = ComposeUiNodeCompanion.SetModifier
                    Updater.set(composer, setModifier, columnContent)
                    // Full-width row with 16 horizontal and 12 vertical padding. SpaceBetween puts
                    // the title at the start and the close button at the end.
                    val rowModifier = PaddingKt.symmetricPadding(SizeKt.fillMaxWidth(companion, 1.0f), spacing, 12f)
                    val rowPolicy = RowKt.rowMeasurePolicy(Arrangement.SpaceBetween, Alignment.CenterVertically, composer, 54)
                    val rowHash = composer.compoundKeyHash
                    val rowLocals = composer.currentCompositionLocalMap()
                    val rowContent = ComposedModifiers.materialize(composer, rowModifier)
                    // Second node, nested inside the column. The end(true) after the close button
                    // must close it before the tab row is emitted, or the tab row would become a
                    // child of the row.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    Updater.set(composer, setMeasurePolicy, rowPolicy)
                    Updater.set(composer, setLocals, rowLocals)
                    if (composer.inserting || composer.rememberedValue() != rowHash) {
                        ComposerUtils.updateCompositeKeyHash(rowHash, composer, rowHash, setKeyHash)
                    }
                    Updater.set(composer, setModifier, rowContent)
                    val uppercase = StringResources.stringResource(R.string.bottom_sheet_secure_and_verified, composer)
                        .uppercase(Locale.ROOT)
                    val fontSize = DimensionResources.sp(14)
                    val fontFamily = AppFonts.family
                    val l = this.color
                    TextKt.text(uppercase, null, l, fontSize, null, null, fontFamily, 0L, null, 0L, 0, false, 0, 0, null, composer, 1575936, 0, 130994)
                    val function02 = payload
                    TopBarHelper.CloseButton(function02, null, composer, 0, 2)
                    composer.end(true)
                    // The selected index comes from selectedTabState, and the same state object is
                    // handed to both the indicator lambda and the tab lambda. Each lambda is
                    // remembered under its own fixed integer key.
                    TabRowKt.tabRow(
                        (tabState.value as Number).toInt(), null, Color.Transparent, l,
                        ComposableLambdas.remember(755825002, TabIndicator(l, tabState, 0), composer), null,
                        ComposableLambdas.remember(1255222122, PickerContent(20, tabState), composer), composer, 1597824
                    )
                    SpacerKt.spacer(composer, SizeKt.height(companion, 24f))
                    val intValue2 = (tabState.value as Number).toInt()
                    if (!(1.0f > 0.0)) {
                        PreconditionChecker.throwIllegalArgument("invalid weight; must be greater than zero")
                    }
                    // Weight 1 with fill true makes the crossfade take the column's remaining
                    // height below the tabs and spacer.
                    val element = LayoutWeightElement(1.0f, true)
                    val target: Int? = intValue2
                    val enabled = enabledState
                    val action = onAction
                    val viewModel = controller
                    val title = heading
                    // Crossfades whenever the selected index changes. The label names the
                    // transition, and the remembered QrTabsContent receives the color, action,
                    // close callback, view model, heading and enabledState.
                    CrossfadeKt.crossfade(
                        target, element, null, "QrSheetTabCrossfade",
                        ComposableLambdas.remember(-2008672808, QrTabsContent(l, action, function02, viewModel, title, enabled), composer),
                        composer, 27648, 4
                    )
                    // Closes the column node opened by the first startReusableNode.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            1 -> {
                val columnScope2 = o1 as ColumnScope
                val composer2 = o2 as Composer
                val intValue3 = o3 as Int
                if (composer2.shouldExecute(intValue3 and 1, (intValue3 and 0x11) != 16)) {
                    val fillWidth = SizeKt.FillWholeMaxWidth
                    val spacing = 16f
                    val columnModifier = PaddingKt.padding(fillWidth, 0.0f, 0.0f, 0.0f, spacing, 7)
                    val columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer2, 6)
                    val columnHash = composer2.compoundKeyHash
                    val columnLocals = composer2.currentCompositionLocalMap()
                    val columnContent = ComposedModifiers.materialize(composer2, columnModifier)
                    val nodeFactory = ComposeUiNodeCompanion.Constructor
                    composer2.startReusableNode()
                    if (composer2.inserting) {
                        composer2.createNode(nodeFactory)
                    } else {
                        composer2.useNode()
                    }
                    Updater.set(composer2, ComposeUiNodeCompanion.SetMeasurePolicy, columnPolicy)
                    Updater.set(composer2, ComposeUiNodeCompanion.SetResolvedCompositionLocals, columnLocals)
                    val setKeyHash = ComposeUiNodeCompanion.SetCompositeKeyHash
                    if (composer2.inserting || composer2.rememberedValue() != columnHash) {
                        ComposerUtils.updateCompositeKeyHash(columnHash, composer2, columnHash, setKeyHash)
                    }
                    Updater.set(composer2, ComposeUiNodeCompanion.SetModifier, columnContent)
                    // Padding of 16 horizontal and 12 vertical on a plain modifier. Unlike variant
                    // 0, no full-width row is built here; the header receives the modifier.
                    val m5 = PaddingKt.symmetricPadding(companion, spacing, 12f)
                    val l2 = this.color
                    val function04 = payload
                    BottomSheetTabsRow.header(l2, function04, m5, composer2, 384)
                    val mutableState = selectedTabState
                    TabRowKt.tabRow(
                        (mutableState.value as Number).toInt(), null, Color.Transparent, l2,
                        ComposableLambdas.remember(-1211062678, TabIndicator(l2, mutableState, 1), composer2), null,
                        ComposableLambdas.remember(-1438174102, PickerContent(21, mutableState), composer2), composer2, 1597824
                    )
                    SpacerKt.spacer(composer2, SizeKt.height(companion, 24f))
                    val intValue4 = (mutableState.value as Number).toInt()
                    if (!(1.0f > 0.0)) {
                        PreconditionChecker.throwIllegalArgument("invalid weight; must be greater than zero")
                    }
                    val element = LayoutWeightElement(1.0f, true)
                    // The nested instance is built with the heading-first constructor, so it runs
                    // variant 2 and receives each crossfade target as its tab index.
                    val target: Int? = intValue4
                    val enabled = enabledState
                    val title = heading
                    val action = onAction
                    val chatViewModel = controller
                    // The nested tab content receives enabledState and selectedTabState in swapped slots
                    CrossfadeKt.crossfade(
                        target, element, null, "VerificationTabCrossfade",
                        ComposableLambdas.remember(
                            1927547708,
                            BottomSheetTabs(title, l2, action, function04, chatViewModel, enabled, mutableState),
                            composer2
                        ),
                        composer2, 27648, 4
                    )
                    // Both flows are collected on every execution, before the branch, so their
                    // slots keep the same position whatever the peer value is.
                    val peerState = FlowStates.collectAsState(chatViewModel.selectedPrivateChatPeer, composer2)
                    val verifiedState = FlowStates.collectAsState(chatViewModel.verifiedFingerprints, composer2)
                    // Groups stay balanced: when the peer is null or not verified, an empty
                    // replace group with the same key is still started and ended, so the slot
                    // table keeps one shape.
                    if ((peerState.value as String?) != null) {
                        composer2.startReplaceGroup(-1280475008)
                        // The peer is read again and asserted non-null with !!. fingerprintFor may
                        // return null, and a null result hides the button.
                        val holder = chatViewModel.repositoryHolder
                        val str = peerState.value as String?
                        val fingerprint = holder.fingerprintFor(str!!)
                        // Example: a peer whose fingerprint is in verifiedFingerprints gets the
                        // spacer and button. An unknown fingerprint, or one missing from the set,
                        // falls to the empty group.
                        if (fingerprint != null && (verifiedState.value as Set<*>).contains(fingerprint)) {
                            composer2.startReplaceGroup(-1280315916)
                            SpacerKt.spacer(composer2, SizeKt.height(companion, spacing))
                            val contentPadding = ButtonDefaults.contentPadding
                            val localColors = ColorSchemeKey.localColorScheme
                            // Container and content colors are the theme's errorContainer and
                            // onErrorContainer, read from the local color scheme.
                            val buttonColors = ButtonDefaults.buttonColors(
                                (composer2.consume(localColors) as ColorScheme).errorContainer,
                                (composer2.consume(localColors) as ColorScheme).onErrorContainer,
                                composer2, 12
                            )
                            // Full width with 16 horizontal padding and no vertical padding.
                            val n = PaddingKt.symmetricPaddingDefaults(SizeKt.fillMaxWidth(companion, 1.0f), spacing, 0.0f, 2)
                            // The click handler is cached in the slot table. It is rebuilt when
                            // the view model instance or the peer state object changes, or when
                            // the slot still holds the Empty sentinel on first composition.
                            val g = composer2.changedInstance(chatViewModel) or composer2.changed(peerState)
                            var onClick = composer2.rememberedValue()
                            if (g || onClick === empty) {
                                onClick = ActionTask(9, chatViewModel, peerState)
                                composer2.updateRememberedValue(onClick)
                            }
                            ButtonKt.button(
                                onClick as () -> Unit, n, false, null, buttonColors, null, null, null,
                                BottomSheetTabsRow.buttonLabel, composer2, 805306416, 492
                            )
                        } else {
                            composer2.startReplaceGroup(-1293091264)
                        }
                        // Closes whichever inner group the verified check started.
                        composer2.end(false)
                    } else {
                        composer2.startReplaceGroup(-1293091264)
                    }
                    // Closes the peer group; the following end(true) closes the column node.
                    composer2.end(false)
                    composer2.end(true)
                } else {
                    composer2.skipToGroupEnd()
                }
                return unit
            }
            else -> {
                // In this variant the first argument is the tab index supplied by the crossfade.
                val intValue5 = o1 as Int
                val composer3 = o2 as Composer
                var intValue6 = o3 as Int
                // If the caller left the index bits unset, they are filled in: 4 when the index
                // differs from the last composition, 2 when it is the same.
                if ((intValue6 and 6) == 0) {
                    intValue6 = intValue6 or if (composer3.changed(intValue5)) 4 else 2
                }
                // Example: o3 = 16 with an unchanged index becomes 18, and (18 and 0x13) = 18
                // gives false. A changed index gives 20, and (20 and 0x13) = 16 gives true.
                if (composer3.shouldExecute(intValue6 and 1, (intValue6 and 0x13) != 18)) {
                    val j = this.color
                    // Index 0 shows the QR tab, 1 the scan tab, and any other index an empty
                    // group. Each path opens one replace group and ends it.
                    if (intValue5 != 0) {
                        if (intValue5 != 1) {
                            composer3.startReplaceGroup(-150154362)
                        } else {
                            composer3.startReplaceGroup(1242451862)
                            val action = onAction
                            // Only action, payload and controller invalidate the cached handler;
                            // enabledState is captured when the handler is first built.
                            val g2 = composer3.changed(action) or composer3.changed(payload) or composer3.changedInstance(controller)
                            var onScanned = composer3.rememberedValue()
                            if (g2 || onScanned === empty) {
                                onScanned = UiActionHandler(action, payload, controller, enabledState, 6)
                                composer3.updateRememberedValue(onScanned)
                            }
                            BottomSheetTabsRow.scanTab(j, onScanned as (Any?) -> Unit, composer3, 0)
                        }
                        composer3.end(false)
                    } else {
                        composer3.startReplaceGroup(1242444995)
                        // tabState holds whatever was passed in the selectedTabState slot. Here
                        // its value is cast to a nullable String and passed to qrTab with the
                        // heading and color.
                        val value = tabState.value as String?
                        BottomSheetTabsRow.qrTab(heading, value, j, composer3, 0)
                        composer3.end(false)
                    }
                } else {
                    composer3.skipToGroupEnd()
                }
                return unit
            }
        }
    }
}
