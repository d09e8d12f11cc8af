/*
 * Holds one Compose lambda class whose invoke renders one of several screen fragments, picked by
 * an integer id fixed at construction. The three captured values, first, second and third, are
 * cast to whatever types the chosen branch needs. Some branches forward straight to another
 * composable function with a fixed changed-flag value. The others emit layout nodes themselves
 * through the raw Composer API and cache click handlers with rememberedValue and
 * updateRememberedValue. Within those branches, the order of remember, changed and node calls
 * fixes which slot each call reads, so steps can't be reordered without breaking recomposition.
 */
package app.flow

import android.content.Context
import layout.Weights.LayoutWeightElement
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.ble.advertise.GattRepositoryHolder
import checks.InlineChecks
import app.callbacks.ActionTask
import common.StringGroups
import connection.ui.ConnectionScreens
import connection.ui.PeerConnection
import kotlinx.coroutines.CoroutineScope
import app.diagnostics.TrafficGraph
import app.diagnostics.DiscoveredDevice
import app.diagnostics.GattDevice
import app.diagnostics.GattRole
import effects.OnboardingDeps
import files.FileSizeLabel
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import helpers.ComposerUtils
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Apps
import androidx.compose.material.icons.filled.InsertDriveFile
import icons.ShareIcon
import androidx.compose.foundation.layout.Arrangement
import layout.BoxFactory
import layout.ColumnMeasurePolicy
import layout.Spacers
import app.state.Button
import androidx.compose.material3.ColorScheme
import material.IconView
import app.state.LocalTypography
import app.state.Text
import androidx.compose.material3.Typography
import node.NodeOps
import onboarding.OnboardingAction
import app.action.OnboardingScreensKt
import resources.StringResources
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableState
import runtime.Updater
import app.chat.AppDialogs
import app.chat.ChatComposablesKt
import app.chat.ChatViewModel
import screens.ComposableLambdas
import screens.InputFields
import app.chat.NetworkSettingsAction
import screens.PromptDialogs
import setup.SetupState
import app.ui.theme.AppColors
import app.ui.theme.AppFonts
import app.model.FileInfo
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import ui.ModifierMaterializer
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Acts as a two-argument function: p1 must be the Composer and p2 the changed-flags Int. Only the
 * branches that build their own nodes read p2.
 */
class ComposeLambda : Function2<Any?, Any?, Any?> {
    /**
     * Chooses the when branch in invoke; any value other than 0 to 14, negatives included, falls
     * to the last branch.
     */
    @JvmField
    val id: Int

    /**
     * Captured values with no fixed type: for example, first is a Context in branches 2 and 5 and
     * a GattRepositoryHolder in branches 11 and 12. A wrong type only fails later, as a
     * ClassCastException inside invoke.
     */
    @JvmField
    val first: Any?

    @JvmField
    val second: Any?

    @JvmField
    val third: Any?

    constructor(first: Any?, second: Function0<*>?, third: Any?, flags: Int, id: Int) {
        // Assigns the fields in the same order as the parameters, and second is typed as a
        // Function0 here.
        this.id = id
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * The parameters run first, third, second, so the second positional argument is stored in
     * third. For example, ComposeLambda(a, b, c, 4) gives third = b and second = c.
     */
    constructor(first: Any?, third: Any?, second: Any?, id: Int) {
        this.id = id
        this.first = first
        this.third = third
        this.second = second
    }

    /**
     * Same field order as the constructor above (first, third, second), with an extra Int before
     * id.
     */
    constructor(first: Any?, third: Any?, second: Any?, flags: Int, id: Int) {
        this.id = id
        this.first = first
        this.third = third
        this.second = second
    }

    /**
     * Each branch casts p1 to Composer, so calling this with anything else throws before any UI is
     * emitted.
     */
    @OptIn(InternalComposeApi::class)
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Sentinel that rememberedValue returns when its slot holds nothing yet; every cached
        // onClick below is compared against it by identity.
        val empty = Composer.Empty
        val modifier = Modifier.Companion
        val unit = Unit
        // Branches either delegate to one composable with a constant passed through
        // Updater.updateChangedFlags, ignoring p2, or emit nodes directly.
        when (id) {
            0 -> {
                val composer = p1 as Composer
                // Branch 0 forwards first as the lifecycle event, third as the owner and second as
                // the callback.
                OnboardingDeps.observeLifecycle((first as Lifecycle.Event), (third as LifecycleOwner), (second as Function0<*>), composer, Updater.updateChangedFlags(7))
            }
            1 -> {
                val composer = p1 as Composer
                // Branch 1 hands its three captures to the Bluetooth screen with a constant
                // changed value.
                OnboardingScreensKt.showBluetoothScreen((first as Function1<*, *>), (second as Function0<*>), (third as ColorScheme), composer, Updater.updateChangedFlags(49))
            }
            2 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                // When the two low bits of changed are 2 and the composer is skipping, the whole
                // group is skipped and nothing is emitted.
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return unit
                }
                // The handler is rebuilt only when the Context instance or the SetupState changes,
                // or on first composition. The MutableState in second is passed in but does not
                // take part in that check.
                val context = first as Context
                val contextChanged = composer.changedInstance(context)
                val setupState = third as SetupState
                // Uses or rather than ||, so both changed calls always run. Each call records its
                // value in its own slot, and a short-circuit would skip one and shift the slots
                // that follow.
                val invalid = contextChanged or composer.changed(setupState)
                // Reads the next slot in order, so the remember calls must keep this sequence on
                // every composition.
                var onClick = composer.rememberedValue()
                if (invalid || onClick === empty) {
                    onClick = OnboardingAction(context, setupState, second as MutableState<*>, 2)
                    composer.updateRememberedValue(onClick)
                }
                // Passing the remembered object keeps the click handler's identity stable across
                // recompositions while its inputs stay the same.
                Button.show((onClick as Function0<*>), null, false, null, null, null, ComposableLambdas.buttonLabel, composer, 805306368, 510)
            }
            3 -> {
                val composer = p1 as Composer
                // Branch 3 passes third before second, so the String captured in third is the
                // first text argument.
                AppDialogs.infoItem((first as ImageVector), (third as String), (second as String), composer, Updater.updateChangedFlags(1))
            }
            4 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return unit
                }
                // The same sequence emits every layout node in this class: start a reusable node,
                // create it when inserting or reuse it otherwise, set the measure policy and
                // composition locals, set the key hash, then apply the modifier. Each such node
                // must be closed by a matching composer.endNode().
                val measureBlocks = BoxFactory.create(Arrangement.Top, Alignment.Start, composer, 0)
                val currentCompositeKeyHash = composer.compoundKeyHash
                val currentCompositionLocalMap = composer.currentCompositionLocalMap
                // Materializes the modifier against the current composer before the node is
                // opened.
                val materializeModifier = ModifierMaterializer.materialize(composer, modifier)
                val nodeConstructor = NodeOps.constructor
                // A new node is created only while inserting; on recomposition the existing node
                // at this position is reused.
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(nodeConstructor)
                } else {
                    composer.useNode()
                }
                Updater.set(composer, NodeOps.setMeasurePolicy, measureBlocks)
                Updater.set(composer, NodeOps.setCompositionLocalMap, currentCompositionLocalMap)
                val setCompositeKeyHash = NodeOps.setCompositeKeyHash
                // The key hash is written only on insert or when the remembered value differs from
                // the current hash. This comparison also reads a slot.
                if (composer.inserting || composer.rememberedValue() != currentCompositeKeyHash) {
                    ComposerUtils.setCompositeKeyHash(currentCompositeKeyHash, composer, currentCompositeKeyHash, setCompositeKeyHash)
                }
                Updater.set(composer, NodeOps.setModifier, materializeModifier)
                // Builds the share icon once and caches it
                var shareIcon = ShareIcon.cached
                // ShareIcon.cached is shared by every instance, so the vector below is built on
                // the first composition of this branch and reused after that. Nothing here clears
                // it.
                if (shareIcon == null) {
                    // Sets a 24 by 24 dp size over a 24 by 24 viewport, so the path coordinates
                    // below map one to one onto dp.
                    val builder = ImageVector.Builder("Filled.Share", 24.dp, 24.dp, 24f, 24f, autoMirror = false)
                    val defaultFillType = DefaultFillType
                    val color = SolidColor(Color.Black)
                    val pathBuilder = ComposerUtils.pathStartingAt(18.0f, 16.08f)
                    pathBuilder.curveToRelative(-0.76f, 0.0f, -1.44f, 0.3f, -1.96f, 0.77f)
                    pathBuilder.lineTo(8.91f, 12.7f)
                    pathBuilder.curveToRelative(0.05f, -0.23f, 0.09f, -0.46f, 0.09f, -0.7f)
                    pathBuilder.reflectiveCurveToRelative(-0.04f, -0.47f, -0.09f, -0.7f)
                    pathBuilder.lineToRelative(7.05f, -4.11f)
                    pathBuilder.curveToRelative(0.54f, 0.5f, 1.25f, 0.81f, 2.04f, 0.81f)
                    pathBuilder.curveToRelative(1.66f, 0.0f, 3.0f, -1.34f, 3.0f, -3.0f)
                    pathBuilder.reflectiveCurveToRelative(-1.34f, -3.0f, -3.0f, -3.0f)
                    pathBuilder.reflectiveCurveToRelative(-3.0f, 1.34f, -3.0f, 3.0f)
                    pathBuilder.curveToRelative(0.0f, 0.24f, 0.04f, 0.47f, 0.09f, 0.7f)
                    pathBuilder.lineTo(8.04f, 9.81f)
                    pathBuilder.curveTo(7.5f, 9.31f, 6.79f, 9.0f, 6.0f, 9.0f)
                    pathBuilder.curveToRelative(-1.66f, 0.0f, -3.0f, 1.34f, -3.0f, 3.0f)
                    pathBuilder.reflectiveCurveToRelative(1.34f, 3.0f, 3.0f, 3.0f)
                    pathBuilder.curveToRelative(0.79f, 0.0f, 1.5f, -0.31f, 2.04f, -0.81f)
                    pathBuilder.lineToRelative(7.12f, 4.16f)
                    pathBuilder.curveToRelative(-0.05f, 0.21f, -0.08f, 0.43f, -0.08f, 0.65f)
                    pathBuilder.curveToRelative(0.0f, 1.61f, 1.31f, 2.92f, 2.92f, 2.92f)
                    pathBuilder.curveToRelative(1.61f, 0.0f, 2.92f, -1.31f, 2.92f, -2.92f)
                    pathBuilder.reflectiveCurveToRelative(-1.31f, -2.92f, -2.92f, -2.92f)
                    pathBuilder.close()
                    // The path is filled with solid black.
                    builder.addPath(pathBuilder.nodes, fill = color)
                    shareIcon = builder.build()
                    ShareIcon.cached = shareIcon
                }
                // The title comes from a fixed resource id. The description is a format string
                // that takes first, cast to String, as its single argument.
                val stringResource = StringResources.get(2131755074, composer)
                val description = StringResources.format(2131755073, arrayOf<Any?>(first as String), composer)
                val scope = third as CoroutineScope
                val scopeChanged = composer.changedInstance(scope)
                val context = second as Context
                // Both instance checks run because or does not short-circuit. The handler depends
                // on the CoroutineScope in third and the Context in second.
                val invalid = scopeChanged or composer.changedInstance(context)
                var onClick = composer.rememberedValue()
                if (invalid || onClick === empty) {
                    // Rebuilt only when the scope or the context instance changes, or when the
                    // slot is empty.
                    onClick = ActionTask(scope, context)
                    composer.updateRememberedValue(onClick)
                }
                // The action item is composed inside the node opened above, so it becomes that
                // node's child.
                AppDialogs.actionItem(shareIcon, stringResource, description, (onClick as Function0<*>), false, composer, 0)
                // Closes the node from startReusableNode above. Leaving it out would attach later
                // siblings to the wrong parent.
                composer.endNode()
            }
            5 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return unit
                }
                // fillMaxWidth, then clickable, then padding: the click area spans the full width
                // including the 16 dp padding, and the padding only insets the content.
                val fillWidth = modifier.fillMaxWidth(1.0f)
                val context = first as Context
                val contextChanged = composer.changedInstance(context)
                var onClick = composer.rememberedValue()
                // Only a change in the Context instance rebuilds the handler. The MutableState in
                // third is captured when the handler is built.
                if (contextChanged || onClick === empty) {
                    onClick = NetworkSettingsAction(context, third as MutableState<Any?>, 1)
                    composer.updateRememberedValue(onClick)
                }
                // Each composition wraps the remembered object in a new lambda that invokes it.
                val clickable = fillWidth.clickable(onClick = { (onClick as Function0<*>)() })
                val padding = 16f
                val padded = clickable.padding(padding.dp)
                // Measure policy with Arrangement.Start and Alignment.CenterVertically, used for
                // the outer clickable node.
                val measurePolicyRow = ColumnMeasurePolicy.create(Arrangement.Start, Alignment.CenterVertically, composer, 48)
                val currentCompositeKeyHash2 = composer.compoundKeyHash
                val currentCompositionLocalMap2 = composer.currentCompositionLocalMap
                val materializedRow = ModifierMaterializer.materialize(composer, padded)
                val nodeConstructor = NodeOps.constructor
                // Opens the outer node. It stays open until the second endNode at the end of this
                // branch.
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(nodeConstructor)
                } else {
                    composer.useNode()
                }
                val setMeasurePolicy = NodeOps.setMeasurePolicy
                Updater.set(composer, setMeasurePolicy, measurePolicyRow)
                val setCompositionLocalMap = NodeOps.setCompositionLocalMap
                Updater.set(composer, setCompositionLocalMap, currentCompositionLocalMap2)
                val setCompositeKeyHash2 = NodeOps.setCompositeKeyHash
                if (composer.inserting || composer.rememberedValue() != currentCompositeKeyHash2) {
                    ComposerUtils.setCompositeKeyHash(currentCompositeKeyHash2, composer, currentCompositeKeyHash2, setCompositeKeyHash2)
                }
                val setModifier = NodeOps.setModifier
                Updater.set(composer, setModifier, materializedRow)
                // A 24 dp Apps icon tinted with the primary color of the ColorScheme from second.
                val icon = Icons.Filled.Apps
                val iconDescription = StringResources.get(2131755552, composer)
                val colors = second as ColorScheme
                IconView.show(icon, iconDescription, modifier.size(24.dp), colors.primary, composer, 384, 0)
                // The spacer reuses the 16 value, so the gap after the icon equals the padding.
                Spacers.spacer(composer, modifier.width(padding.dp))
                // Weight must be positive
                if (!(1.0f > 0.0)) {
                    InlineChecks.throwIllegalArgument("invalid weight; must be greater than zero")
                }
                // This weight element, with 1.0 and true, is the whole modifier of the inner node
                // opened next.
                val weight = LayoutWeightElement(1.0f, true)
                val boxFactory2 = BoxFactory.create(Arrangement.Top, Alignment.Start, composer, 0)
                val currentCompositeKeyHash3 = composer.compoundKeyHash
                val currentCompositionLocalMap3 = composer.currentCompositionLocalMap
                val materializedColumn = ModifierMaterializer.materialize(composer, weight)
                // The inner node reuses the constructor and setters taken for the outer node. Only
                // the policy, the locals, the hash and the modifier differ.
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(nodeConstructor)
                } else {
                    composer.useNode()
                }
                Updater.set(composer, setMeasurePolicy, boxFactory2)
                Updater.set(composer, setCompositionLocalMap, currentCompositionLocalMap3)
                if (composer.inserting || composer.rememberedValue() != currentCompositeKeyHash3) {
                    ComposerUtils.setCompositeKeyHash(currentCompositeKeyHash3, composer, currentCompositeKeyHash3, setCompositeKeyHash2)
                }
                Updater.set(composer, setModifier, materializedColumn)
                // The title reads the same resource id as the icon description above, so both show
                // the same text.
                val title = StringResources.get(2131755552, composer)
                val typographyLocal = LocalTypography.local
                // The typography local is consumed again for each style. The title is bodyMedium,
                // made SemiBold with the app font family.
                val primaryTextStyle = (composer.consume(typographyLocal) as Typography).bodyMedium
                val fontFamily = AppFonts.fontFamily
                val titleStyle = primaryTextStyle.copy(fontWeight = FontWeight.SemiBold, fontFamily = fontFamily)
                Text.show(title, null, colors.onSurface, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, titleStyle, composer, 0, 0, 65530)
                val info = StringResources.get(2131755551, composer)
                val infoStyle = (composer.consume(typographyLocal) as Typography).bodySmall.copy(fontFamily = fontFamily)
                // The info line is bodySmall in the app font, in onSurface at 0.6 alpha.
                Text.show(info, null, colors.onSurface.copy(alpha = 0.6f), 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, infoStyle, composer, 0, 0, 65530)
                // The first endNode closes the weighted inner node and the second closes the outer
                // clickable node, in reverse order of opening.
                composer.endNode()
                composer.endNode()
            }
            6 -> {
                val composer = p1 as Composer
                // Branch 6 forwards first as the text, third as the change callback and second as
                // the modifier.
                InputFields.textInput((first as String), (third as Function1<*, *>), (second as Modifier), composer, Updater.updateChangedFlags(385))
            }
            7 -> {
                val composer = p1 as Composer
                // Branch 7 passes second as the callback and third, cast to Modifier.Companion, as
                // the modifier.
                ChatComposablesKt.chatScreen((first as ChatViewModel), (second as Function0<*>), (third as Modifier.Companion), composer, Updater.updateChangedFlags(1))
            }
            8 -> {
                val composer = p1 as Composer
                // Branch 8 forwards first as the text, second as the Function0 and third as the
                // Function1.
                PromptDialogs.promptDialog((first as String), (second as Function0<*>), (third as Function1<*, *>), composer, Updater.updateChangedFlags(49))
            }
            9 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return unit
                }
                val padding = 16f
                // Branch 9 pads the outer node by 16 dp and stacks its children with 6 dp between
                // them.
                val padded = modifier.padding(padding.dp)
                val spacing = 6f
                val measureBlocksBox2 = BoxFactory.create(Arrangement.spacedBy(spacing.dp), Alignment.Start, composer, 6)
                val currentCompositeKeyHash4 = composer.compoundKeyHash
                val currentCompositionLocalMap4 = composer.currentCompositionLocalMap
                val materializedColumn = ModifierMaterializer.materialize(composer, padded)
                val nodeConstructor = NodeOps.constructor
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(nodeConstructor)
                } else {
                    composer.useNode()
                }
                val setMeasurePolicy = NodeOps.setMeasurePolicy
                Updater.set(composer, setMeasurePolicy, measureBlocksBox2)
                val setCompositionLocalMap = NodeOps.setCompositionLocalMap
                Updater.set(composer, setCompositionLocalMap, currentCompositionLocalMap4)
                val setCompositeKeyHash4 = NodeOps.setCompositeKeyHash
                if (composer.inserting || composer.rememberedValue() != currentCompositeKeyHash4) {
                    ComposerUtils.setCompositeKeyHash(currentCompositeKeyHash4, composer, currentCompositeKeyHash4, setCompositeKeyHash4)
                }
                val setModifier = NodeOps.setModifier
                Updater.set(composer, setModifier, materializedColumn)
                // An inner node with the same 6 dp spacing and centered vertical alignment holds
                // the icon and the label side by side.
                val measurePolicyRow2 = ColumnMeasurePolicy.create(Arrangement.spacedBy(spacing.dp), Alignment.CenterVertically, composer, 54)
                val currentCompositeKeyHash5 = composer.compoundKeyHash
                val currentCompositionLocalMap5 = composer.currentCompositionLocalMap
                val materializedRow = ModifierMaterializer.materialize(composer, modifier)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(nodeConstructor)
                } else {
                    composer.useNode()
                }
                Updater.set(composer, setMeasurePolicy, measurePolicyRow2)
                Updater.set(composer, setCompositionLocalMap, currentCompositionLocalMap5)
                if (composer.inserting || composer.rememberedValue() != currentCompositeKeyHash5) {
                    ComposerUtils.setCompositeKeyHash(currentCompositeKeyHash5, composer, currentCompositeKeyHash5, setCompositeKeyHash4)
                }
                Updater.set(composer, setModifier, materializedRow)
                val icon = Icons.Filled.InsertDriveFile
                val appColors = first as AppColors
                val accent = appColors.accent
                // The icon size reuses the padding value, so it is 16 dp, tinted with the accent
                // color of the AppColors in first.
                IconView.show(icon, null, modifier.size(padding.dp), accent, composer, 432, 0)
                val label = StringResources.get(2131755575, composer)
                val labelSize = 12.sp
                val labelWeight = FontWeight.SemiBold
                // The label is 12 sp SemiBold in the accent color.
                Text.show(label, null, appColors.accent, labelSize, null, labelWeight, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 199680, 0, 131026)
                // Closes the inner icon-and-label node, so the texts that follow are children of
                // the outer node.
                composer.endNode()
                // The state in third must hold a non-null String, or this cast throws.
                val value = (third as MutableState<*>).value as String
                val blank = value.isBlank()
                val fallbackState = second as MutableState<*>
                // A blank value, such as "" or "  ", shows the String held in the state captured
                // in second. Any other value, such as "Desk", is shown as is.
                val shownName = if (blank) fallbackState.value as String else value
                val nameWeight = FontWeight.Bold
                Text.show(shownName, null, 0L, 16.sp, null, nameWeight, AppFonts.fontFamily, 0L, null, 0L, 0, false, 0, 0, null, composer, 1772544, 0, 130966)
                // The hint always formats the fallback value, even when that value is also the
                // name shown above.
                val hint = StringResources.format(2131755544, arrayOf<Any?>(fallbackState.value as String), composer)
                val hintSize = 12.sp
                Text.show(hint, null, appColors.mutedText, hintSize, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 3072, 0, 131058)
                // Closes the outer padded node opened at the start of this branch.
                composer.endNode()
            }
            10 -> {
                // Branch 10 calls the view on the ConnectionScreens in first, with third as the
                // connection and second as the modifier.
                val composer = p1 as Composer
                (first as ConnectionScreens).PeerConnectionView((third as PeerConnection), (second as Modifier.Companion), composer, Updater.updateChangedFlags(385))
            }
            11 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return unit
                }
                // Branch 11 builds a full-width row padded by 10 dp. It holds a weighted text
                // column and a clickable connect label.
                val padded = modifier.fillMaxWidth(1.0f).padding(10f.dp)
                val measurePolicyRow3 = ColumnMeasurePolicy.create(Arrangement.Start, Alignment.CenterVertically, composer, 48)
                val currentCompositeKeyHash6 = composer.compoundKeyHash
                val currentCompositionLocalMap6 = composer.currentCompositionLocalMap
                val materializedRow = ModifierMaterializer.materialize(composer, padded)
                val nodeConstructor = NodeOps.constructor
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(nodeConstructor)
                } else {
                    composer.useNode()
                }
                val setMeasurePolicy = NodeOps.setMeasurePolicy
                Updater.set(composer, setMeasurePolicy, measurePolicyRow3)
                val setCompositionLocalMap = NodeOps.setCompositionLocalMap
                Updater.set(composer, setCompositionLocalMap, currentCompositionLocalMap6)
                val setCompositeKeyHash6 = NodeOps.setCompositeKeyHash
                if (composer.inserting || composer.rememberedValue() != currentCompositeKeyHash6) {
                    ComposerUtils.setCompositeKeyHash(currentCompositeKeyHash6, composer, currentCompositeKeyHash6, setCompositeKeyHash6)
                }
                val setModifier = NodeOps.setModifier
                Updater.set(composer, setModifier, materializedRow)
                // Weight must be positive
                if (!(1.0f > 0.0)) {
                    InlineChecks.throwIllegalArgument("invalid weight; must be greater than zero")
                }
                val weight = LayoutWeightElement(1.0f, true)
                // The inner column's policy is Top and Start, and its modifier is the weight
                // element.
                val measureBlocksBox3 = BoxFactory.create(Arrangement.Top, Alignment.Start, composer, 0)
                val currentCompositeKeyHash7 = composer.compoundKeyHash
                val currentCompositionLocalMap7 = composer.currentCompositionLocalMap
                val materializedColumn = ModifierMaterializer.materialize(composer, weight)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(nodeConstructor)
                } else {
                    composer.useNode()
                }
                Updater.set(composer, setMeasurePolicy, measureBlocksBox3)
                Updater.set(composer, setCompositionLocalMap, currentCompositionLocalMap7)
                if (composer.inserting || composer.rememberedValue() != currentCompositeKeyHash7) {
                    ComposerUtils.setCompositeKeyHash(currentCompositeKeyHash7, composer, currentCompositeKeyHash7, setCompositeKeyHash6)
                }
                Updater.set(composer, setModifier, materializedColumn)
                // The summary is built as name, " • ", address. A null name is replaced by a fixed
                // resource string read through StringGroups.
                val stringBuilder = StringBuilder()
                val device = third as DiscoveredDevice
                var name = device.name
                // The branch for a null name and the branch for a present name each use their own
                // group key, so switching between them changes the group at this position.
                if (name == null) {
                    name = StringGroups.groupedString(composer, -1967197164, 2131755904, composer, false)
                } else {
                    // An empty replace group keeps a group at this position when the name is
                    // present.
                    composer.startReplaceGroup(-1967197598)
                    composer.endReplaceGroup()
                }
                // For example, a name "Tag" and an address "X" give "Tag • X". With a null name,
                // the fallback string takes the place of "Tag".
                val summary = stringBuilder.append(name).append(" \u2022 ").append(device.address).toString()
                val fontFamily = AppFonts.fontFamily
                Text.show(summary, null, 0L, 12.sp, null, null, fontFamily, 0L, null, 0L, 0, false, 0, 0, null, composer, 1575936, 0, 130998)
                // The signal value is turned into a String before it is given to the format
                // resource.
                val signalText = StringResources.format(2131755460, arrayOf<Any?>(device.signal.toString()), composer)
                val signalSize = 11.sp
                Text.show(signalText, null, (second as ColorScheme).onSurface.copy(alpha = 0.7f), signalSize, null, null, fontFamily, 0L, null, 0L, 0, false, 0, 0, null, composer, 1575936, 0, 130994)
                composer.endNode()
                val connectText = StringResources.get(2131755414, composer)
                // The connect label uses a fixed ARGB color literal.
                val connectColor = Color(4278241361L)
                val repository = first as GattRepositoryHolder
                // Both checks compare by instance. A new but equal DiscoveredDevice still rebuilds
                // the handler.
                val invalid = composer.changedInstance(repository) or composer.changedInstance(device)
                var onClick = composer.rememberedValue()
                if (invalid || onClick === empty) {
                    // The handler is built with the number 13 and the repository and device
                    // captured at that moment.
                    onClick = ActionTask(13, repository, device)
                    composer.updateRememberedValue(onClick)
                }
                // Only the connect text is clickable, not the whole row.
                Text.show(connectText, modifier.clickable(onClick = { (onClick as Function0<*>)() }), connectColor, 0L, null, null, fontFamily, 0L, null, 0L, 0, false, 0, 0, null, composer, 1573248, 0, 131000)
                // The first endNode, inside the text section above, closed the weighted column;
                // this one closes the row.
                composer.endNode()
            }
            12 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return unit
                }
                // Branch 12 has the same row and column layout as branch 11, but for a GattDevice:
                // the second line holds details, signal and role, and the action disconnects.
                val padded = modifier.fillMaxWidth(1.0f).padding(10f.dp)
                val measurePolicyRow5 = ColumnMeasurePolicy.create(Arrangement.Start, Alignment.CenterVertically, composer, 48)
                val currentCompositeKeyHash10 = composer.compoundKeyHash
                val currentCompositionLocalMap10 = composer.currentCompositionLocalMap
                val materializedRow = ModifierMaterializer.materialize(composer, padded)
                val nodeConstructor = NodeOps.constructor
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(nodeConstructor)
                } else {
                    composer.useNode()
                }
                val setMeasurePolicy = NodeOps.setMeasurePolicy
                Updater.set(composer, setMeasurePolicy, measurePolicyRow5)
                val setCompositionLocalMap = NodeOps.setCompositionLocalMap
                Updater.set(composer, setCompositionLocalMap, currentCompositionLocalMap10)
                val setCompositeKeyHash10 = NodeOps.setCompositeKeyHash
                if (composer.inserting || composer.rememberedValue() != currentCompositeKeyHash10) {
                    ComposerUtils.setCompositeKeyHash(currentCompositeKeyHash10, composer, currentCompositeKeyHash10, setCompositeKeyHash10)
                }
                val setModifier = NodeOps.setModifier
                Updater.set(composer, setModifier, materializedRow)
                // Weight must be positive
                if (!(1.0f > 0.0)) {
                    InlineChecks.throwIllegalArgument("invalid weight; must be greater than zero")
                }
                val weight = LayoutWeightElement(1.0f, true)
                val measureBlocksBox4 = BoxFactory.create(Arrangement.Top, Alignment.Start, composer, 0)
                val currentCompositeKeyHash11 = composer.compoundKeyHash
                val currentCompositionLocalMap11 = composer.currentCompositionLocalMap
                val materializedColumn = ModifierMaterializer.materialize(composer, weight)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(nodeConstructor)
                } else {
                    composer.useNode()
                }
                Updater.set(composer, setMeasurePolicy, measureBlocksBox4)
                Updater.set(composer, setCompositionLocalMap, currentCompositionLocalMap11)
                if (composer.inserting || composer.rememberedValue() != currentCompositeKeyHash11) {
                    ComposerUtils.setCompositeKeyHash(currentCompositeKeyHash11, composer, currentCompositeKeyHash11, setCompositeKeyHash10)
                }
                Updater.set(composer, setModifier, materializedColumn)
                val stringBuilder = StringBuilder()
                // The details line is built only after the summary, which uses nickname, or a
                // fallback string when nickname is null, followed by the address.
                val connection = third as GattDevice
                var name = connection.nickname
                if (name == null) {
                    name = StringGroups.groupedString(composer, -917150777, 2131755904, composer, false)
                } else {
                    composer.startReplaceGroup(-917151211)
                    composer.endReplaceGroup()
                }
                val summary = stringBuilder.append(name).append(" \u2022 ").append(connection.address).toString()
                val fontFamily = AppFonts.fontFamily
                Text.show(summary, null, 0L, 12.sp, null, null, fontFamily, 0L, null, 0L, 0, false, 0, 0, null, composer, 1575936, 0, 130998)
                // A GATT_SERVER role selects one resource id and group key. Any other role, null
                // included, selects the other pair.
                val gattRole = GattRole.GATT_SERVER
                val roleGroupKey: Int
                val roleRes: Int
                if (connection.role == gattRole) {
                    roleGroupKey = -917143535
                    roleRes = 2131755458
                } else {
                    roleGroupKey = -917141999
                    roleRes = 2131755457
                }
                // The role text is read under the group key chosen above, so the two roles occupy
                // different groups.
                val roleText = StringGroups.groupedString(composer, roleGroupKey, roleRes, composer, false)
                val stringBuilder2 = StringBuilder()
                // It stays empty unless the peer is a favorite, so other lines end with the role
                // text.
                var encryptedText = ""
                val details = connection.peerId
                // A null details value becomes "", so the line then starts with " • ". With null
                // details, a known signal and no favorite, the result is " • " + signal text + "
                // • " + role.
                val withDetails = stringBuilder2.append(details ?: "").append(" \u2022 ")
                // A null rssi is replaced by a fallback resource string before it is formatted.
                // Either way, the value is passed to the same format resource as a single
                // argument.
                var signal: Any? = connection.rssi
                if (signal == null) {
                    signal = StringGroups.groupedString(composer, -917136461, 2131755452, composer, false)
                } else {
                    composer.startReplaceGroup(-917136833)
                    composer.endReplaceGroup()
                }
                // For example, peerId "p1", a known rssi and no favorite give "p1 • " + signal
                // text + " • " + role text.
                val withRole = withDetails.append(StringResources.format(2131755460, arrayOf<Any?>(signal), composer))
                    .append(" \u2022 ").append(roleText)
                // The favorite mark is appended straight after the role, with no separator added
                // here (the mark's text starts with its own space).
                if (connection.favorite) {
                    encryptedText = StringGroups.groupedString(composer, -917133421, 2131755423, composer, false)
                } else {
                    composer.startReplaceGroup(1633683319)
                    composer.endReplaceGroup()
                }
                val detailsLine = withRole.append(encryptedText).toString()
                val detailsSize = 11.sp
                // The details line is drawn at 11 sp in onSurface at 0.7 alpha, taken from the
                // ColorScheme in second.
                Text.show(detailsLine, null, (second as ColorScheme).onSurface.copy(alpha = 0.7f), detailsSize, null, null, fontFamily, 0L, null, 0L, 0, false, 0, 0, null, composer, 1575936, 0, 130994)
                composer.endNode()
                val disconnectText = StringResources.get(2131755424, composer)
                // The disconnect label uses a fixed ARGB color literal.
                val disconnectColor = Color(4290714138L)
                val repository = first as GattRepositoryHolder
                // The connection is compared with changed, which uses equality, unlike the
                // instance check in branch 11. A new GattDevice equal to the old one keeps the
                // remembered handler.
                val invalid = composer.changedInstance(repository) or composer.changed(connection)
                var onClick = composer.rememberedValue()
                if (invalid || onClick === empty) {
                    // The handler is built with the number 14 and the current repository and
                    // connection.
                    onClick = ActionTask(14, repository, connection)
                    composer.updateRememberedValue(onClick)
                }
                Text.show(disconnectText, modifier.clickable(onClick = { (onClick as Function0<*>)() }), disconnectColor, 0L, null, null, fontFamily, 0L, null, 0L, 0, false, 0, 0, null, composer, 1573248, 0, 131000)
                // Closes the row. The weighted column was already closed before the disconnect
                // text.
                composer.endNode()
            }
            13 -> {
                val composer = p1 as Composer
                // Branch 13 passes first and third as the two float lists and second as the
                // modifier.
                TrafficGraph((first as List<Float>), (third as List<Float>), (second as Modifier), composer, Updater.updateChangedFlags(1))
            }
            14 -> {
                val composer = p1 as Composer
                // Branch 14 forwards the FileInfo in first, the callback in second and the
                // modifier in third.
                FileSizeLabel.fileRow((first as FileInfo), (second as Function0<*>), (third as Modifier), composer, Updater.updateChangedFlags(49))
            }
            else -> {
                val composer = p1 as Composer
                // Every id not matched above ends here. third must be a Float or null and second a
                // Color or null, or the casts throw.
                FileSizeLabel.progressLabel((first as String), (third as Float?), (second as Color?), composer, Updater.updateChangedFlags(1))
            }
        }
        // Each branch that isn't skipped ends here and returns Unit. The skipped branches return
        // Unit early.
        return unit
    }
}
