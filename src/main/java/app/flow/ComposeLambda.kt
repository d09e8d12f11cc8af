package app.flow

import android.content.Context
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.lifecycle.w_2
import app.ble.advertise.GattRepositoryHolder
import checks.InlineChecks
import common.ActionTask
import common.StringGroups
import connection.ui.ConnectionScreens
import connection.ui.PeerConnection
import app.ui.content.CoroutineScope
import app.diagnostics.DiagnosticsKt
import diagnostics.DiscoveredDevice
import diagnostics.GattConnection
import app.diagnostics.GattRole
import effects.OnboardingDeps
import files.FileSizeLabel
import font.FontWeight
import graphics.Color
import graphics.ColorFilter2
import graphics.Colors
import helpers.ComposerUtils
import icons.FileIcon
import icons.NetworkIcon
import icons.ShareIcon
import layout.Arrangement
import layout.BoxFactory
import layout.ColumnMeasurePolicy
import layout.Spacers
import app.state.Button
import app.state.ColorScheme
import material.IconView
import app.state.LocalTypography
import app.state.Text
import app.state.ThemeValues
import node.NodeOps
import onboarding.OnboardingAction
import app.action.OnboardingScreensKt
import resources.StringResources
import runtime.Composer
import runtime.ComposerCompanion
import runtime.MutableState
import runtime.Updater
import app.chat.AppDialogs
import app.chat.ChatComposablesKt
import screens.ChatViewModel
import screens.ComposableLambdas
import screens.InputFields
import app.chat.NetworkSettingsAction
import screens.PromptDialogs
import setup.SetupState
import text.TextStyle
import app.ui.theme.AppColors
import app.ui.theme.AppFonts
import transfer.FileInfo
import ui.Alignment
import ui.Modifier2
import ui.ModifierCompanion
import ui.ModifierMaterializer
import units.Dimension
import app.collect.ImageVectorBuilder
import vector.VectorDefaults

/**
 * One composable body chosen by id. The three slots are cast to different types in each branch, so
 * the slot contents must match what the branch for that id expects or invoke throws
 * ClassCastException.
 */
class ComposeLambda : Function2<Any?, Any?, Any?> {
    @JvmField
    val id: Int

    @JvmField
    val first: Any?

    @JvmField
    val second: Any?

    @JvmField
    val third: Any?

    constructor(first: Any?, second: Function0<*>?, third: Any?, flags: Int, id: Int) {
        // The flags argument is not stored in any of the constructors; only id and the three slots
        // are kept.
        this.id = id
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * The parameters come in the order first, third, second, so callers must pass the third slot
     * value before the second.
     */
    constructor(first: Any?, third: Any?, second: Any?, id: Int) {
        this.id = id
        this.first = first
        this.third = third
        this.second = second
    }

    /**
     * Same slot order as the four-argument constructor; flags is accepted but ignored.
     */
    constructor(first: Any?, third: Any?, second: Any?, flags: Int, id: Int) {
        this.id = id
        this.first = first
        this.third = third
        this.second = second
    }

    /**
     * p1 is always the Composer. p2 is read as the changed-flags Int only in ids 2, 4, 5, 9, 11
     * and 12; the forwarding ids ignore it.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val empty = ComposerCompanion.empty
        val modifier = ModifierCompanion.instance
        val unit = Unit
        // Any id outside 0 to 14 falls through to the progress label branch, so an unknown id
        // still renders something and does not fail.
        when (id) {
            0 -> {
                val composer = p1 as Composer
                // Forwarding branches call the target composable with a fixed flags value built by
                // updateChangedFlags rather than with p2.
                OnboardingDeps.observeLifecycle((first as androidx.lifecycle.o_2), (third as w_2), (second as Function0<*>), composer, Updater.updateChangedFlags(7))
            }
            1 -> {
                val composer = p1 as Composer
                OnboardingScreensKt.showBluetoothScreen((first as Function1<*, *>), (second as Function0<*>), (third as ColorScheme), composer, Updater.updateChangedFlags(49))
            }
            2 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                // When skipping returns false the whole group is skipped and nothing is emitted.
                // The inputs are the lowest bit of changed and whether its two low bits differ
                // from 2.
                if (!composer.skipping(changed and 1, (changed and 3) != 2)) {
                    composer.skipToGroupEnd()
                    return unit
                }
                val context = first as Context
                val contextChanged = composer.changedInstance(context)
                val setupState = third as SetupState
                val invalid = contextChanged or composer.changed(setupState)
                // The click callback is remembered so its identity stays the same across
                // recompositions. It is rebuilt only when context or setupState changes, or when
                // the slot is still empty. A new state object in second alone does not rebuild it.
                var onClick = composer.rememberedValue()
                if (invalid || onClick === empty) {
                    onClick = OnboardingAction(context, setupState, second as MutableState<*>, 2)
                    composer.updateRememberedValue(onClick)
                }
                Button.show((onClick as Function0<*>), null, false, null, null, null, ComposableLambdas.buttonLabel, composer, 805306368, 510)
            }
            3 -> {
                val composer = p1 as Composer
                AppDialogs.infoItem((first as app.collect.ImageVector), (third as String), (second as String), composer, Updater.updateChangedFlags(1))
            }
            4 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (!composer.skipping(changed and 1, (changed and 3) != 2)) {
                    composer.skipToGroupEnd()
                    return unit
                }
                // The same sequence emits every layout node in this class: start a reusable node,
                // create it when inserting or reuse it otherwise, set the measure policy and
                // composition locals, set the key hash, then apply the modifier. Each such node
                // must be closed by a matching composer.end(true).
                val measureBlocks = BoxFactory.create(Arrangement.top, Alignment.start, composer, 0)
                val currentCompositeKeyHash = composer.compoundKeyHash
                val currentCompositionLocalMap = composer.currentCompositionLocalMap()
                val materializeModifier = ModifierMaterializer.materialize(composer, modifier)
                val nodeConstructor = NodeOps.constructor
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(nodeConstructor)
                } else {
                    composer.useNode()
                }
                Updater.set(composer, NodeOps.setMeasurePolicy, measureBlocks)
                Updater.set(composer, NodeOps.setCompositionLocalMap, currentCompositionLocalMap)
                val setCompositeKeyHash = NodeOps.setCompositeKeyHash
                // The key hash is written only on insert or when the remembered hash differs, so
                // an unchanged node skips the write.
                if (composer.inserting || composer.rememberedValue() != currentCompositeKeyHash) {
                    ComposerUtils.setCompositeKeyHash(currentCompositeKeyHash, composer, currentCompositeKeyHash, setCompositeKeyHash)
                }
                Updater.set(composer, NodeOps.setModifier, materializeModifier)
                // Builds the share icon once and caches it
                var shareIcon = ShareIcon.cached
                if (shareIcon == null) {
                    val builder = ImageVectorBuilder("Filled.Share", false)
                    val defaultFillType = VectorDefaults.defaultFillType
                    val color = ColorFilter2(Color.black)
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
                    ImageVectorBuilder.addPath(builder, pathBuilder.nodes, color)
                    shareIcon = builder.build()
                    ShareIcon.cached = shareIcon
                }
                // The description string is formatted with the first slot, which must be a String.
                val stringResource = StringResources.get(2131755074, composer)
                val description = StringResources.format(2131755073, arrayOf<Any?>(first as String), composer)
                val scope = third as CoroutineScope
                // The share callback captures both scope and context, so a new instance of either
                // must produce a new ActionTask.
                val scopeChanged = composer.changedInstance(scope)
                val context = second as Context
                val invalid = scopeChanged or composer.changedInstance(context)
                var onClick = composer.rememberedValue()
                if (invalid || onClick === empty) {
                    onClick = ActionTask(scope, context)
                    composer.updateRememberedValue(onClick)
                }
                AppDialogs.actionItem(shareIcon, stringResource, description, (onClick as Function0<*>), false, composer, 0)
                // Closes the box opened above; the share item is its only child.
                composer.end(true)
            }
            5 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (!composer.skipping(changed and 1, (changed and 3) != 2)) {
                    composer.skipToGroupEnd()
                    return unit
                }
                val fillWidth = androidx.compose.foundation.layout.c_2.c(modifier, 1.0f)
                val context = first as Context
                val contextChanged = composer.changedInstance(context)
                var onClick = composer.rememberedValue()
                // Only the context instance invalidates this callback. The MutableState in the
                // third slot is captured when the callback is first created.
                if (contextChanged || onClick === empty) {
                    onClick = NetworkSettingsAction(context, third as MutableState<*>, 1)
                    composer.updateRememberedValue(onClick)
                }
                // The click handler wraps the full-width modifier, so the whole row responds to a
                // tap.
                val clickable = androidx.compose.foundation.a_2.f(7, (onClick as Function0<*>), fillWidth, null, false)
                val padding = 16f
                val padded = androidx.compose.foundation.layout.a_2.l(clickable, padding)
                val measurePolicyRow = ColumnMeasurePolicy.create(Arrangement.start, Alignment.centerVertically, composer, 48)
                val currentCompositeKeyHash2 = composer.compoundKeyHash
                val currentCompositionLocalMap2 = composer.currentCompositionLocalMap()
                val materializedRow = ModifierMaterializer.materialize(composer, padded)
                val nodeConstructor = NodeOps.constructor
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
                val icon = NetworkIcon.get()
                val iconDescription = StringResources.get(2131755552, composer)
                val colors = second as ColorScheme
                IconView.show(icon, iconDescription, androidx.compose.foundation.layout.c_2.k(modifier, 24f), colors.primary, composer, 384, 0)
                // The spacer reuses the same 16 value as the row padding, so changing padding
                // moves both.
                Spacers.spacer(composer, androidx.compose.foundation.layout.c_2.o(modifier, padding))
                // Weight must be positive
                if (!(1.0f > 0.0)) {
                    InlineChecks.throwIllegalArgument("invalid weight; must be greater than zero")
                }
                // A weight of 1 with fill true gives the text column all the row width left after
                // the icon and the spacer.
                val weight = LayoutWeightElement(1.0f, true)
                val boxFactory2 = BoxFactory.create(Arrangement.top, Alignment.start, composer, 0)
                val currentCompositeKeyHash3 = composer.compoundKeyHash
                val currentCompositionLocalMap3 = composer.currentCompositionLocalMap()
                val materializedColumn = ModifierMaterializer.materialize(composer, weight)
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
                val title = StringResources.get(2131755552, composer)
                val typographyLocal = LocalTypography.local
                val primaryTextStyle = (composer.consume(typographyLocal) as ThemeValues).primaryTextStyle
                val fontFamily = AppFonts.fontFamily
                val titleStyle = TextStyle.copy(primaryTextStyle, 0L, 0L, FontWeight.semiBold, fontFamily, 0L, 0L, null, null, 16777179)
                Text.show(title, null, colors.onSurface, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, titleStyle, composer, 0, 0, 65530)
                val info = StringResources.get(2131755551, composer)
                val infoStyle = TextStyle.copy((composer.consume(typographyLocal) as ThemeValues).secondaryTextStyle, 0L, 0L, null, fontFamily, 0L, 0L, null, null, 16777183)
                Text.show(info, null, Color.withAlpha(colors.onSurface, 0.6f, 14), 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, infoStyle, composer, 0, 0, 65530)
                // The first end closes the weighted text column and the second closes the
                // clickable row. Removing either unbalances the node tree.
                composer.end(true)
                composer.end(true)
            }
            6 -> {
                val composer = p1 as Composer
                InputFields.textInput((first as String), (third as Function1<*, *>), (second as Modifier2), composer, Updater.updateChangedFlags(385))
            }
            7 -> {
                val composer = p1 as Composer
                ChatComposablesKt.chatScreen((first as ChatViewModel), (second as Function0<*>), (third as ModifierCompanion), composer, Updater.updateChangedFlags(1))
            }
            8 -> {
                val composer = p1 as Composer
                PromptDialogs.promptDialog((first as String), (second as Function0<*>), (third as Function1<*, *>), composer, Updater.updateChangedFlags(49))
            }
            9 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (!composer.skipping(changed and 1, (changed and 3) != 2)) {
                    composer.skipToGroupEnd()
                    return unit
                }
                val padding = 16f
                // The outer column holds the icon row, the name and the hint, spaced 6 apart.
                val padded = androidx.compose.foundation.layout.a_2.l(modifier, padding)
                val spacing = 6f
                val measureBlocksBox2 = BoxFactory.create(Arrangement.spacedBy(spacing), Alignment.start, composer, 6)
                val currentCompositeKeyHash4 = composer.compoundKeyHash
                val currentCompositionLocalMap4 = composer.currentCompositionLocalMap()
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
                // The inner row holds only the file icon and its label. It is closed before the
                // name text is emitted, so the name and hint sit in the outer column.
                val measurePolicyRow2 = ColumnMeasurePolicy.create(Arrangement.spacedBy(spacing), Alignment.centerVertically, composer, 54)
                val currentCompositeKeyHash5 = composer.compoundKeyHash
                val currentCompositionLocalMap5 = composer.currentCompositionLocalMap()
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
                val icon = FileIcon.get()
                val appColors = first as AppColors
                val accent = appColors.accent
                IconView.show(icon, null, androidx.compose.foundation.layout.c_2.k(modifier, padding), accent, composer, 432, 0)
                val label = StringResources.get(2131755575, composer)
                val labelSize = Dimension.sp(12)
                val labelWeight = FontWeight.semiBold
                Text.show(label, null, appColors.accent, labelSize, null, labelWeight, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 199680, 0, 131026)
                composer.end(true)
                // Both states in the second and third slots must hold a non-null String, or these
                // casts throw.
                val value = (third as MutableState<*>).value as String
                // Blank covers both empty and whitespace-only text. For example, "  " shows the
                // fallback value and "Notes" shows "Notes".
                val blank = value.isBlank()
                val fallbackState = second as MutableState<*>
                val shownName = if (blank) fallbackState.value as String else value
                val nameWeight = FontWeight.bold
                Text.show(shownName, null, 0L, Dimension.sp(16), null, nameWeight, AppFonts.fontFamily, 0L, null, 0L, 0, false, 0, 0, null, composer, 1772544, 0, 130966)
                // The hint is always formatted with the fallback value, even when the typed value
                // is shown above it.
                val hint = StringResources.format(2131755544, arrayOf<Any?>(fallbackState.value as String), composer)
                val hintSize = Dimension.sp(12)
                Text.show(hint, null, appColors.mutedText, hintSize, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 3072, 0, 131058)
                // Closes the outer column opened for this item.
                composer.end(true)
            }
            10 -> {
                val composer = p1 as Composer
                (first as ConnectionScreens).connectionCard((third as PeerConnection), (second as ModifierCompanion), composer, Updater.updateChangedFlags(385))
            }
            11 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (!composer.skipping(changed and 1, (changed and 3) != 2)) {
                    composer.skipToGroupEnd()
                    return unit
                }
                // The row is emitted with a weighted text column first and the connect action
                // after it, so the action keeps its natural width at the end.
                val padded = androidx.compose.foundation.layout.a_2.l(androidx.compose.foundation.layout.c_2.c(modifier, 1.0f), 10f)
                val measurePolicyRow3 = ColumnMeasurePolicy.create(Arrangement.start, Alignment.centerVertically, composer, 48)
                val currentCompositeKeyHash6 = composer.compoundKeyHash
                val currentCompositionLocalMap6 = composer.currentCompositionLocalMap()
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
                val measureBlocksBox3 = BoxFactory.create(Arrangement.top, Alignment.start, composer, 0)
                val currentCompositeKeyHash7 = composer.compoundKeyHash
                val currentCompositionLocalMap7 = composer.currentCompositionLocalMap()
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
                val stringBuilder = StringBuilder()
                val device = third as DiscoveredDevice
                var name = device.name
                // Both branches open a group with its own key, so the slot table shape matches
                // whichever branch ran. The else branch opens and closes an empty replace group
                // for this reason.
                if (name == null) {
                    name = StringGroups.groupedString(composer, -1967197164, 2131755904, composer, false)
                } else {
                    composer.startReplaceGroup(-1967197598)
                    composer.end(false)
                }
                // The name and address are joined by a bullet. For example, a device named "Phone"
                // gives "Phone • " followed by its address, and a null name uses the fallback
                // resource string.
                val summary = stringBuilder.append(name).append(" \u2022 ").append(device.address).toString()
                val fontFamily = AppFonts.fontFamily
                Text.show(summary, null, 0L, Dimension.sp(12), null, null, fontFamily, 0L, null, 0L, 0, false, 0, 0, null, composer, 1575936, 0, 130998)
                // device.signal is converted with toString before formatting, so a numeric value
                // such as -60 shows as "-60".
                val signalText = StringResources.format(2131755460, arrayOf<Any?>(device.signal.toString()), composer)
                val signalSize = Dimension.sp(11)
                Text.show(signalText, null, Color.withAlpha((second as ColorScheme).onSurface, 0.7f, 14), signalSize, null, null, fontFamily, 0L, null, 0L, 0, false, 0, 0, null, composer, 1575936, 0, 130994)
                // Closes the weighted text column. The connect text that follows is a sibling in
                // the row.
                composer.end(true)
                val connectText = StringResources.get(2131755414, composer)
                val connectColor = Colors.argb(4278241361L)
                val repository = first as GattRepositoryHolder
                // The callback is rebuilt when the repository or device instance changes. Both are
                // compared by identity.
                val invalid = composer.changedInstance(repository) or composer.changedInstance(device)
                var onClick = composer.rememberedValue()
                if (invalid || onClick === empty) {
                    onClick = ActionTask(13, repository, device)
                    composer.updateRememberedValue(onClick)
                }
                Text.show(connectText, androidx.compose.foundation.a_2.f(7, (onClick as Function0<*>), modifier, null, false), connectColor, 0L, null, null, fontFamily, 0L, null, 0L, 0, false, 0, 0, null, composer, 1573248, 0, 131000)
                // Closes the row opened for this device.
                composer.end(true)
            }
            12 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (!composer.skipping(changed and 1, (changed and 3) != 2)) {
                    composer.skipToGroupEnd()
                    return unit
                }
                val padded = androidx.compose.foundation.layout.a_2.l(androidx.compose.foundation.layout.c_2.c(modifier, 1.0f), 10f)
                val measurePolicyRow5 = ColumnMeasurePolicy.create(Arrangement.start, Alignment.centerVertically, composer, 48)
                val currentCompositeKeyHash10 = composer.compoundKeyHash
                val currentCompositionLocalMap10 = composer.currentCompositionLocalMap()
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
                val measureBlocksBox4 = BoxFactory.create(Arrangement.top, Alignment.start, composer, 0)
                val currentCompositeKeyHash11 = composer.compoundKeyHash
                val currentCompositionLocalMap11 = composer.currentCompositionLocalMap()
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
                val connection = third as GattConnection
                var name = connection.name
                // The null-name fallback follows the same group pattern as the discovered-device
                // row, with different keys so the two rows stay distinct.
                if (name == null) {
                    name = StringGroups.groupedString(composer, -917150777, 2131755904, composer, false)
                } else {
                    composer.startReplaceGroup(-917151211)
                    composer.end(false)
                }
                val summary = stringBuilder.append(name).append(" \u2022 ").append(connection.address).toString()
                val fontFamily = AppFonts.fontFamily
                Text.show(summary, null, 0L, Dimension.sp(12), null, null, fontFamily, 0L, null, 0L, 0, false, 0, 0, null, composer, 1575936, 0, 130998)
                val gattRole = GattRole.GATT_SERVER
                val roleGroupKey: Int
                val roleRes: Int
                // Only GATT_SERVER selects the first role string. Every other role value,
                // including null, gets the second one.
                if (connection.role == gattRole) {
                    roleGroupKey = -917143535
                    roleRes = 2131755458
                } else {
                    roleGroupKey = -917141999
                    roleRes = 2131755457
                }
                val roleText = StringGroups.groupedString(composer, roleGroupKey, roleRes, composer, false)
                val stringBuilder2 = StringBuilder()
                // It stays empty unless the connection is encrypted, so unencrypted lines end with
                // the role text.
                var encryptedText = ""
                val details = connection.details
                // A null details value becomes "", so the line then starts with " • ". With null
                // details, a known signal and no encryption, the result is " • " + signal text + "
                // • " + role.
                val withDetails = stringBuilder2.append(details ?: "").append(" \u2022 ")
                var signal: Any? = connection.signal
                // A null signal is replaced by a fallback string before formatting, so the format
                // call always gets a non-null argument.
                if (signal == null) {
                    signal = StringGroups.groupedString(composer, -917136461, 2131755452, composer, false)
                } else {
                    composer.startReplaceGroup(-917136833)
                    composer.end(false)
                }
                val withRole = withDetails.append(StringResources.format(2131755460, arrayOf<Any?>(signal), composer))
                    .append(" \u2022 ").append(roleText)
                // The encrypted text is appended straight after the role, with no separator added
                // here.
                if (connection.encrypted) {
                    encryptedText = StringGroups.groupedString(composer, -917133421, 2131755423, composer, false)
                } else {
                    composer.startReplaceGroup(1633683319)
                    composer.end(false)
                }
                val detailsLine = withRole.append(encryptedText).toString()
                val detailsSize = Dimension.sp(11)
                Text.show(detailsLine, null, Color.withAlpha((second as ColorScheme).onSurface, 0.7f, 14), detailsSize, null, null, fontFamily, 0L, null, 0L, 0, false, 0, 0, null, composer, 1575936, 0, 130994)
                composer.end(true)
                val disconnectText = StringResources.get(2131755424, composer)
                val disconnectColor = Colors.argb(4290714138L)
                val repository = first as GattRepositoryHolder
                // The connection is compared with changed, which uses equality rather than
                // identity. A new but equal connection object therefore keeps the earlier callback
                // and the object it captured.
                val invalid = composer.changedInstance(repository) or composer.changed(connection)
                var onClick = composer.rememberedValue()
                if (invalid || onClick === empty) {
                    onClick = ActionTask(14, repository, connection)
                    composer.updateRememberedValue(onClick)
                }
                Text.show(disconnectText, androidx.compose.foundation.a_2.f(7, (onClick as Function0<*>), modifier, null, false), disconnectColor, 0L, null, null, fontFamily, 0L, null, 0L, 0, false, 0, 0, null, composer, 1573248, 0, 131000)
                // Closes the row opened for this connection. The weighted column was closed before
                // the disconnect text.
                composer.end(true)
            }
            13 -> {
                val composer = p1 as Composer
                DiagnosticsKt.diagnostics((first as List<*>), (third as List<*>), (second as Modifier2), composer, Updater.updateChangedFlags(1))
            }
            14 -> {
                val composer = p1 as Composer
                FileSizeLabel.fileRow((first as FileInfo), (second as Function0<*>), (third as Modifier2), composer, Updater.updateChangedFlags(49))
            }
            else -> {
                // This branch handles every id not listed above. The third slot may be null here,
                // since it is cast to a nullable Float, and so may the second, which is cast to a
                // nullable Color.
                val composer = p1 as Composer
                FileSizeLabel.progressLabel((first as String), (third as Float?), (second as Color?), composer, Updater.updateChangedFlags(1))
            }
        }
        // Every branch returns Unit, including the skipped ones, which return early.
        return unit
    }
}
