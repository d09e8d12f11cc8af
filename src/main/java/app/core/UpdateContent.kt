package app.core

import about.AboutLambdas
import about.ExportClick
import about.PreferenceToggleClick
import about.SettingsModel
import about.UpdateButtonClick
import about.UpdateButtonLabel
import android.content.Context
import android.content.SharedPreferences
import androidx.compose.foundation.layout.a_2
import androidx.compose.foundation.layout.c_2
import animation.AnimatedValue
import animation.MotionSpec
import arrangement.BoxPolicies
import arrangement.ColumnPolicies
import arrangement.RowPolicies
import arrangement.Spacing
import async.TaskScope
import cards.CardBody
import entries.Entry
import exportui.ExportLambdas
import functions.Action0
import functions.Action1
import functions.Action2
import graphics.ColorFactory
import graphics.Colors
import helpers.ComposeHelpers
import icons.SystemUpdateIcon
import icons.TuneIcon
import imaging.ImageSource
import imaging.ImageViews
import lambdas.ComposableLambdas
import lang.Completed
import lang.NoBranchMatchedException
import material.ButtonStyle
import material.Controls
import material.IconViews
import material.Palette
import material.PaletteLocals
import material.ProgressBars
import material.Sliders
import material.Surfaces
import material.TextViews
import measure.ScaleMode
import nodes.NodeSetters
import painting.PaintConfig
import ranges.FloatRange
import resources.Strings
import results.ResultLauncher
import runtime.MutableValue
import runtime.NodeUpdates
import runtime.SlotMarkers
import runtime.UiComposer
import screens.CardContent
import screens.ComposeStrings
import shapes.Corners
import sync.SliderChange
import sync.SyncSettingsModel
import theme.Fonts
import typography.Weights
import ui.Alignments
import ui.HorizontalAlignment
import ui.ModifierMaterializer
import ui.ModifierRoot
import ui.UiModifier
import update.UpdateController
import update.UpdateState
import util.ModifierEffects
import util.Ranges
import util.TextUnits

/**
 * Shared composable body; [kind] selects which piece of UI is emitted.
 */
class UpdateContent(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
    @JvmField val fifth: Any?,
    @JvmField val kind: Int
) : Action2<Any?, Any?, Any?> {

    /**
     * This image variant stores its arguments in field order and always selects kind 0.
     */
    constructor(
        image: ImageSource,
        modifier: UiModifier,
        paint: PaintConfig,
        alignment: HorizontalAlignment,
        scaleMode: ScaleMode,
        flags: Int
    ) : this(image as Any, modifier, paint, alignment, scaleMode, 0)

    /**
     * This dialog-card variant selects kind 7, which falls to the else branch of invoke.
     */
    constructor(
        title: String,
        message: String,
        onDismiss: Action0<*>,
        onConfirm: Action0<*>,
        label: String
    ) : this(title, message, onDismiss, onConfirm, label, 7)

    /**
     * In every branch o1 is the composer. Kind 0 ignores o2 and uses fixed flags from
     * updateChangedFlags, while the other kinds read o2 as the changed-flags Int.
     */
    override fun invoke(o1: Any?, o2: Any?): Any? {
        val empty = SlotMarkers.empty
        val modifierRoot = ModifierRoot.instance
        val done = Completed.instance
        return when (kind) {
            0 -> {
                val composer = o1 as UiComposer
                val flags = NodeUpdates.updateChangedFlags(433)
                val image = first as ImageSource
                val paint = third as PaintConfig
                val alignment = fourth as HorizontalAlignment
                val scaleMode = fifth as ScaleMode
                ImageViews.image(image, second as UiModifier, paint, alignment, scaleMode, composer, flags)
                done
            }
            1 -> {
                val composer = o1 as UiComposer
                val changed = o2 as Int
                // The low two bits of changed decide whether the body must run. When it is
                // skipped, skipToGroupEnd keeps the slot table aligned with the previous
                // composition.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val paddedModifier = a_2.l(modifierRoot, 16)
                    val columnPolicy = ColumnPolicies.columnPolicy(Spacing.spacedBy(10), Alignments.columnAlignment, composer, 6)
                    val columnKeyHash = composer.compoundKeyHash
                    val columnLocals = composer.currentLocals()
                    val columnModifier = ModifierMaterializer.materialize(composer, paddedModifier)
                    val nodeConstructor = NodeSetters.nodeConstructor
                    // This opens the column node, which the final end(true) of this branch closes.
                    // An existing node is reused on recomposition, and a new one is created only
                    // while inserting.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = NodeSetters.setMeasurePolicy
                    NodeUpdates.set(composer, setMeasurePolicy, columnPolicy)
                    val setLocals = NodeSetters.setLocals
                    NodeUpdates.set(composer, setLocals, columnLocals)
                    val setKeyHash = NodeSetters.setKeyHash
                    // The key hash is written only when inserting or when it differs from the
                    // remembered value, so an unchanged node is not set again.
                    if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                        ComposeHelpers.applyKeyHash(columnKeyHash, composer, columnKeyHash, setKeyHash)
                    }
                    val setModifier = NodeSetters.setModifier
                    NodeUpdates.set(composer, setModifier, columnModifier)
                    val rowAlignment = Alignments.rowAlignment
                    val rowPolicy = RowPolicies.rowPolicy(Spacing.spacedBy(8), rowAlignment, composer, 54)
                    val rowKeyHash = composer.compoundKeyHash
                    val rowLocals = composer.currentLocals()
                    val rowModifier = ModifierMaterializer.materialize(composer, modifierRoot)
                    // This opens the nested row node. It is closed by the end(true) right after
                    // the title, so the version, hint and status texts go into the column below
                    // the row.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    NodeUpdates.set(composer, setMeasurePolicy, rowPolicy)
                    NodeUpdates.set(composer, setLocals, rowLocals)
                    if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
                        ComposeHelpers.applyKeyHash(rowKeyHash, composer, rowKeyHash, setKeyHash)
                    }
                    NodeUpdates.set(composer, setModifier, rowModifier)
                    val icon = SystemUpdateIcon.get()
                    val palette = second as Palette
                    IconViews.icon(icon, null, null, palette.primary, composer, 48, 4)
                    val title = Strings.text(2131755847, composer)
                    val font = Fonts.appFont
                    val titleSize = TextUnits.sp(14)
                    val weight = Weights.emphasis
                    TextViews.text(title, null, 0L, titleSize, null, weight, font, 0L, null, 0L, 0, false, 0, 0, null, composer, 1772544, 0,
                        130966)
                    composer.end(true)
                    val versionLine = Strings.format(2131755420, arrayOf<Any?>(first as String), composer)
                    val versionSize = TextUnits.sp(12)
                    TextViews.text(versionLine, null, palette.primary, versionSize, null, weight, font, 0L, null, 0L, 0, false, 0, 0, null, composer,
                        1772544, 0, 130962)
                    val hint = Strings.text(2131755425, composer)
                    val hintSize = TextUnits.sp(11)
                    val onSurface = palette.onSurface
                    TextViews.text(hint, null, Colors.withAlpha(onSurface, 0.7F, 14), hintSize, null, null, font, 0L, null, 0L, 0, false, 0, 0,
                        null, composer, 1575936, 0, 130994)
                    val stateHolder = fifth as MutableValue<*>
                    val state = stateHolder.value as UpdateState
                    val statusText: String
                    // Branches that only resolve a string use groupedText, and the formatted ones
                    // open their own replace group. Every branch has a distinct group key, so a
                    // change of state replaces the previous branch's slots rather than reusing
                    // them.
                    if (state is UpdateState.Idle) {
                        statusText = ComposeStrings.groupedText(composer, 2130084982, 2131755928, composer, false)
                    } else if (state is UpdateState.Checking) {
                        statusText = ComposeStrings.groupedText(composer, 2130088569, 2131755923, composer, false)
                    } else if (state is UpdateState.Available) {
                        composer.startReplaceGroup(2130092302)
                        statusText = Strings.format(2131755922, arrayOf<Any?>(state.info.version), composer)
                        composer.end(false)
                    } else if (state is UpdateState.Downloading) {
                        composer.startReplaceGroup(2130096760)
                        // The percentage is truncated: progress 0.456 shows as 45. A negative
                        // progress shows as a negative number here, for example -1 gives -100.
                        statusText = Strings.format(2131755924, arrayOf<Any?>((state.progress * 100).toInt()), composer)
                        composer.end(false)
                    } else if (state is UpdateState.Downloaded) {
                        composer.startReplaceGroup(2130101618)
                        statusText = Strings.format(2131755929, arrayOf<Any?>(state.info.version), composer)
                        composer.end(false)
                    } else if (state is UpdateState.Installing) {
                        statusText = ComposeStrings.groupedText(composer, 2130106139, 2131755926, composer, false)
                    } else if (state is UpdateState.UpToDate) {
                        statusText = ComposeStrings.groupedText(composer, 2130109848, 2131755930, composer, false)
                    } else if (state is UpdateState.Pending) {
                        statusText = ComposeStrings.groupedText(composer, 2130113791, 2131755927, composer, false)
                    } else if (state is UpdateState.Failed) {
                        composer.startReplaceGroup(2130117569)
                        statusText = Strings.format(2131755925, arrayOf<Any?>(state.message), composer)
                        composer.end(false)
                    } else {
                        // An empty group is opened and closed before the throw so that group
                        // starts and ends stay balanced.
                        composer.startReplaceGroup(2130083197)
                        composer.end(false)
                        throw NoBranchMatchedException()
                    }
                    val colorState = stateHolder.value as UpdateState
                    val isIdle = colorState is UpdateState.Idle
                    val primary = palette.primary
                    // Downloading, Installing and Pending share one colour. Downloaded and
                    // UpToDate share another, which the install button also uses.
                    val statusColor = when {
                        isIdle -> Colors.withAlpha(onSurface, 0.6F, 14)
                        colorState is UpdateState.Checking || colorState is UpdateState.Available -> primary
                        colorState is UpdateState.Downloading || colorState is UpdateState.Installing -> ColorFactory.fromArgb(4294939904L)
                        colorState is UpdateState.Downloaded || colorState is UpdateState.UpToDate -> ColorFactory.fromArgb(4283215696L)
                        colorState is UpdateState.Pending -> ColorFactory.fromArgb(4294939904L)
                        colorState is UpdateState.Failed -> ColorFactory.fromArgb(4294916912L)
                        else -> throw NoBranchMatchedException()
                    }
                    TextViews.text(statusText, null, statusColor, TextUnits.sp(12), null, null, font, 0L, null, 0L, 0, false, 0, 0, null, composer,
                        1575936, 0, 130994)
                    // Each arm opens its own group, and the single end(false) after the if closes
                    // whichever one was opened. The progress bar appears only while downloading.
                    if ((stateHolder.value as UpdateState) is UpdateState.Downloading) {
                        composer.startReplaceGroup(1610179963)
                        val downloading = stateHolder.value as UpdateState.Downloading
                        val progress = downloading.progress
                        // a negative progress means the total size is not known yet
                        if (progress >= 0.0F) {
                            composer.startReplaceGroup(1610331398)
                            val progressChanged = composer.changedFloat(progress)
                            var progressProvider = composer.rememberedValue()
                            // The provider lambda captures progress, so it is rebuilt whenever the
                            // float changes. Otherwise the remembered one is reused.
                            if (progressChanged || progressProvider === empty) {
                                progressProvider = Action0 { progress }
                                composer.updateRememberedValue(progressProvider)
                            }
                            ProgressBars.determinate(progressProvider as Action0<*>, c_2.c(modifierRoot, 1.0F), palette.primary,
                                palette.surfaceVariant, 0, 0.0F, null, composer, 48, 112)
                            composer.end(false)
                        } else {
                            composer.startReplaceGroup(1610576639)
                            val fullWidth = c_2.c(modifierRoot, 1.0F)
                            ProgressBars.indeterminate(0.0F, 0, 6, 24, palette.primary, palette.surfaceVariant, composer, fullWidth)
                            composer.end(false)
                        }
                    } else {
                        composer.startReplaceGroup(1519746360)
                    }
                    composer.end(false)
                    // The button is enabled in Idle, Failed, UpToDate and Downloaded. It is
                    // disabled in Checking, Available, Downloading, Installing and Pending.
                    val actionable = (stateHolder.value as UpdateState) is UpdateState.Idle ||
                        (stateHolder.value as UpdateState) is UpdateState.Failed ||
                        (stateHolder.value as UpdateState) is UpdateState.UpToDate
                    val readyToInstall = (stateHolder.value as UpdateState) is UpdateState.Downloaded
                    val buttonEnabled = actionable || readyToInstall
                    val contentPadding = ButtonStyle.contentPadding
                    val buttonColors = ButtonStyle.colors(
                        if (readyToInstall) ColorFactory.fromArgb(4283215696L) else primary,
                        Colors.white,
                        composer,
                        12
                    )
                    val buttonModifier = c_2.c(modifierRoot, 1.0F)
                    val controller = third as UpdateController
                    val controllerChanged = composer.changedInstance(controller)
                    val context = fourth as Context
                    // The click handler captures controller, context, readyToInstall and the state
                    // holder. A change in any of them rebuilds it. Otherwise the remembered
                    // instance is reused.
                    val inputsChanged = controllerChanged or composer.changedInstance(context) or
                        composer.changedBoolean(readyToInstall) or composer.changed(stateHolder)
                    var onClick = composer.rememberedValue()
                    if (inputsChanged || onClick === empty) {
                        onClick = UpdateButtonClick(controller, context, readyToInstall, stateHolder)
                        composer.updateRememberedValue(onClick)
                    }
                    Controls.button(onClick as Action0<*>, buttonModifier, buttonEnabled, null, buttonColors, null, null, null,
                        ComposableLambdas.remember(155791290, UpdateButtonLabel(controller, readyToInstall), composer), composer, 805306416, 488)
                    // This closes the column opened at the top of this branch.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                done
            }
            2 -> {
                val composer = o1 as UiComposer
                val changed = o2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val preferences = first as SharedPreferences
                    // The handler is keyed on preferences, model and onDone. The holders in fourth
                    // and fifth are captured when it is built but are not compared, so it keeps
                    // the ones it was built with until a keyed input changes.
                    val preferencesChanged = composer.changedInstance(preferences)
                    val settingsModel = second as SettingsModel
                    val modelChanged = preferencesChanged or composer.changedInstance(settingsModel)
                    val onDone = third as Action0<*>
                    val inputsChanged = modelChanged or composer.changed(onDone)
                    var onClick = composer.rememberedValue()
                    if (inputsChanged || onClick === empty) {
                        val firstState = fourth as MutableValue<*>
                        val secondState = fifth as MutableValue<*>
                        onClick = PreferenceToggleClick(preferences, settingsModel, onDone, firstState, secondState, 1)
                        composer.updateRememberedValue(onClick)
                    }
                    Controls.textButton(onClick as Action0<*>, null, false, null, null, null, AboutLambdas.confirmLabel, composer, 805306368, 510)
                } else {
                    composer.skipToGroupEnd()
                }
                done
            }
            3 -> {
                val composer = o1 as UiComposer
                val changed = o2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The scale is read from the animated value on every run of this body. It is
                    // applied to a full-width modifier padded by 32.
                    val dialogModifier = ModifierEffects.scaled(
                        a_2.l(c_2.c(modifierRoot, 1.0F), 32),
                        ((first as AnimatedValue).current() as Number).toFloat()
                    )
                    // The box node follows the same create-or-reuse and set order as the other
                    // nodes: measure policy, locals, key hash, then modifier.
                    val boxPolicy = BoxPolicies.boxPolicy(Alignments.boxAlignment, false)
                    val keyHash = composer.compoundKeyHash
                    val locals = composer.currentLocals()
                    val materialized = ModifierMaterializer.materialize(composer, dialogModifier)
                    val nodeConstructor = NodeSetters.nodeConstructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    NodeUpdates.set(composer, NodeSetters.setMeasurePolicy, boxPolicy)
                    NodeUpdates.set(composer, NodeSetters.setLocals, locals)
                    val setKeyHash = NodeSetters.setKeyHash
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        ComposeHelpers.applyKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    NodeUpdates.set(composer, NodeSetters.setModifier, materialized)
                    val shape = Corners.rounded(28)
                    val palette = second as Palette
                    val surfaceColor = palette.surface
                    val surfaceModifier = c_2.c(modifierRoot, 1.0F)
                    val enterMotion = fourth as MotionSpec
                    val exitMotion = fifth as MotionSpec
                    val onDismiss = third as Action0<*>
                    Surfaces.surface(surfaceModifier, shape, surfaceColor, 0L, 8, 0.0F, null,
                        ComposableLambdas.remember(475348937, CardContent(palette, onDismiss, enterMotion, exitMotion, 5), composer),
                        composer, 12607494, 104)
                    // This closes the box node, after the surface has been emitted inside it.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                done
            }
            4 -> {
                val composer = o1 as UiComposer
                val changed = o2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val paddedModifier = a_2.l(modifierRoot, 16)
                    val columnPolicy = ColumnPolicies.columnPolicy(Spacing.spacedBy(10), Alignments.columnAlignment, composer, 6)
                    val columnKeyHash = composer.compoundKeyHash
                    val columnLocals = composer.currentLocals()
                    val columnModifier = ModifierMaterializer.materialize(composer, paddedModifier)
                    val nodeConstructor = NodeSetters.nodeConstructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = NodeSetters.setMeasurePolicy
                    NodeUpdates.set(composer, setMeasurePolicy, columnPolicy)
                    val setLocals = NodeSetters.setLocals
                    NodeUpdates.set(composer, setLocals, columnLocals)
                    val setKeyHash = NodeSetters.setKeyHash
                    if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                        ComposeHelpers.applyKeyHash(columnKeyHash, composer, columnKeyHash, setKeyHash)
                    }
                    val setModifier = NodeSetters.setModifier
                    NodeUpdates.set(composer, setModifier, columnModifier)
                    val rowAlignment = Alignments.rowAlignment
                    val rowPolicy = RowPolicies.rowPolicy(Spacing.spacedBy(8), rowAlignment, composer, 54)
                    val rowKeyHash = composer.compoundKeyHash
                    val rowLocals = composer.currentLocals()
                    val rowModifier = ModifierMaterializer.materialize(composer, modifierRoot)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    NodeUpdates.set(composer, setMeasurePolicy, rowPolicy)
                    NodeUpdates.set(composer, setLocals, rowLocals)
                    if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
                        ComposeHelpers.applyKeyHash(rowKeyHash, composer, rowKeyHash, setKeyHash)
                    }
                    NodeUpdates.set(composer, setModifier, rowModifier)
                    IconViews.icon(TuneIcon.get(), null, null, ColorFactory.fromArgb(4288423856L), composer, 3120, 4)
                    val title = Strings.text(2131755465, composer)
                    val font = Fonts.appFont
                    TextViews.text(title, null, 0L, TextUnits.sp(14), null, Weights.emphasis, font, 0L, null, 0L, 0, false, 0, 0, null, composer,
                        1772544, 0, 130966)
                    composer.end(true)
                    val sizeState = third as MutableValue<*>
                    val sizeText = Strings.format(2131755434, arrayOf<Any?>((sizeState.value as Number).toInt()), composer)
                    val sizeTextSize = TextUnits.sp(11)
                    val palette = first as Palette
                    TextViews.text(sizeText, null, Colors.withAlpha(palette.onSurface, 0.7F, 14), sizeTextSize, null, null, font, 0L, null, 0L, 0,
                        false, 0, 0, null, composer, 1575936, 0, 130994)
                    // The stored size is truncated to Int before it becomes the slider's float. So
                    // the thumb sits on a whole value even if the stored number has a fraction.
                    val sizeValue = (sizeState.value as Number).toInt().toFloat()
                    val model = second as SyncSettingsModel
                    val sizeModelChanged = composer.changedInstance(model)
                    var onSizeChange = composer.rememberedValue()
                    if (sizeModelChanged || onSizeChange === empty) {
                        // Each slider has its own remembered SliderChange, keyed only on the
                        // model. The index 0, 1 or 2 chooses which setting it writes. The three
                        // remembers must keep this order because slots are positional.
                        onSizeChange = SliderChange(model, 0)
                        composer.updateRememberedValue(onSizeChange)
                    }
                    Sliders.slider(sizeValue, onSizeChange as Action1<*, *>, null, false, FloatRange(10.0F, 1000.0F), 99, null, null, composer,
                        196608)
                    val capacityState = fourth as MutableValue<*>
                    val capacityText = Strings.format(2131755432, arrayOf<Any?>((capacityState.value as Number).toInt()), composer)
                    val capacityTextSize = TextUnits.sp(11)
                    val onSurface = palette.onSurface
                    TextViews.text(capacityText, null, Colors.withAlpha(onSurface, 0.7F, 14), capacityTextSize, null, null, font, 0L, null, 0L, 0,
                        false, 0, 0, null, composer, 1575936, 0, 130994)
                    val capacityValue = (capacityState.value as Number).toInt().toFloat()
                    val capacityModelChanged = composer.changedInstance(model)
                    var onCapacityChange = composer.rememberedValue()
                    if (capacityModelChanged || onCapacityChange === empty) {
                        onCapacityChange = SliderChange(model, 1)
                        composer.updateRememberedValue(onCapacityChange)
                    }
                    Sliders.slider(capacityValue, onCapacityChange as Action1<*, *>, null, false, FloatRange(128.0F, 1024.0F), 0, null, null,
                        composer, 196608)
                    val rateState = fifth as MutableValue<*>
                    // The rate is formatted as a double, while size and capacity are shown as
                    // whole numbers.
                    val rateText = Strings.format(2131755466, arrayOf<Any?>((rateState.value as Number).toDouble()), composer)
                    val rateTextSize = TextUnits.sp(11)
                    TextViews.text(rateText, null, Colors.withAlpha(onSurface, 0.7F, 14), rateTextSize, null, null, font, 0L, null, 0L, 0, false,
                        0, 0, null, composer, 1575936, 0, 130994)
                    val rateValue = (rateState.value as Number).toDouble().toFloat()
                    val rateModelChanged = composer.changedInstance(model)
                    var onRateChange = composer.rememberedValue()
                    if (rateModelChanged || onRateChange === empty) {
                        onRateChange = SliderChange(model, 2)
                        composer.updateRememberedValue(onRateChange)
                    }
                    Sliders.slider(rateValue, onRateChange as Action1<*, *>, null, false, FloatRange(0.1F, 5.0F), 49, null, null, composer, 196608)
                    val rate = (rateState.value as Number).toDouble()
                    // The rate is compared against its own slot by hand. The slot is rewritten
                    // only when the value differs. A NaN rate never equals its stored copy, so it
                    // counts as changed on every run.
                    val previousRate = composer.nextSlot()
                    val rateChanged: Boolean
                    if (previousRate is Double && rate == previousRate.toDouble()) {
                        rateChanged = false
                    } else {
                        composer.updateSlotValue(rate)
                        rateChanged = true
                    }
                    // hash count: ceil(log2(1 / p)) with p the rate in percent, kept within [1e-6, 0.25]
                    var hashCount = composer.rememberedValue()
                    if (rateChanged || hashCount === empty) {
                        // Worked example: a rate of 1.0 gives p = 0.01, 1 / p = 100 and log2(100)
                        // ≈ 6.64, so 7 hashes. A rate of 0.1 gives 10 hashes and 5.0 gives 5. The
                        // clamp also keeps the log finite when the rate is zero or negative, since
                        // such values become 1e-6.
                        val computed = Math.ceil(
                            Math.log(1.0 / Ranges.coerceIn((rateState.value as Number).toDouble() / 100.0, 1e-06, 0.25)) / Math.log(2.0)
                        ).toInt()
                        // This guarantees at least one hash, whatever the clamped log yields.
                        hashCount = if (computed < 1) 1 else computed
                        composer.updateRememberedValue(hashCount)
                    }
                    val hashes = (hashCount as Number).toInt()
                    val rateNow = (rateState.value as Number).toDouble()
                    val capacity = (capacityState.value as Number).toInt()
                    // This is a second, separate slot for the same rate, read after the hash-count
                    // slot. Slots are matched by position, so removing or reordering either
                    // comparison shifts every slot after it.
                    val previousRateSlot = composer.nextSlot()
                    val rateSlotChanged: Boolean
                    if (previousRateSlot is Double && rateNow == previousRateSlot.toDouble()) {
                        rateSlotChanged = false
                    } else {
                        composer.updateSlotValue(rateNow)
                        rateSlotChanged = true
                    }
                    // Bits per hash depend on capacity and on the rate. The rate matters through
                    // hashes, which is not compared itself because it follows from the rate.
                    val bitsChanged = rateSlotChanged or composer.changedInt(capacity)
                    var perHashBits = composer.rememberedValue()
                    if (bitsChanged || perHashBits === empty) {
                        // Worked example: capacity 128 with 7 hashes gives 1024 bits / 9 = 113,
                        // using integer division. Capacity 1024 with 10 hashes gives 8192 / 12 =
                        // 682. The floors of 8 bits and a divisor of 3 keep the result at 2 or
                        // more even for a zero or negative capacity.
                        val bits = (capacityState.value as Number).toInt() * 8
                        val divisor = hashes + 2
                        val perHash = (if (bits < 8) 8 else bits) / (if (divisor < 3) 3 else divisor)
                        perHashBits = if (perHash < 1) 1 else perHash
                        composer.updateRememberedValue(perHashBits)
                    }
                    val perHashValue = (perHashBits as Number).toInt()
                    val summary = Strings.format(2131755422, arrayOf<Any?>(hashes.toString(), perHashValue.toString()), composer)
                    val summarySize = TextUnits.sp(11)
                    TextViews.text(summary, null, Colors.withAlpha(onSurface, 0.7F, 14), summarySize, null, null, font, 0L, null, 0L, 0, false, 0,
                        0, null, composer, 1575936, 0, 130994)
                    // This closes the column opened at the top of this branch. The row was already
                    // closed right after its title.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                done
            }
            5 -> {
                val composer = o1 as UiComposer
                val changed = o2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val cardModifier = c_2.c(modifierRoot, 1.0F)
                    val shape = Corners.rounded(12)
                    // The entry, scope, action, open callback and context are all handed to
                    // CardBody with kind 3. The lambda is remembered under a fixed key.
                    val entry = first as Entry
                    val onOpen = fourth as Action0<*>
                    val context = fifth as Context
                    val scope = second as TaskScope
                    val onAction = third as Action2<*, *, *>
                    Controls.card(cardModifier, shape, null, null,
                        ComposableLambdas.remember(-737869387, CardBody(entry, scope, onAction, onOpen, context, 3), composer), composer,
                        196614, 28)
                } else {
                    composer.skipToGroupEnd()
                }
                done
            }
            6 -> {
                val composer = o1 as UiComposer
                val changed = o2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val context = first as Context
                    val contextChanged = composer.changedInstance(context)
                    val launcher = second as ResultLauncher
                    val launcherChanged = contextChanged or composer.changedInstance(launcher)
                    val otherLauncher = third as ResultLauncher
                    // The handler is keyed on context and both launchers, and ExportClick receives
                    // third before second. The holders in fourth and fifth are captured but not
                    // compared.
                    val inputsChanged = launcherChanged or composer.changedInstance(otherLauncher)
                    var onClick = composer.rememberedValue()
                    if (inputsChanged || onClick === empty) {
                        val firstState = fourth as MutableValue<*>
                        val secondState = fifth as MutableValue<*>
                        onClick = ExportClick(context, otherLauncher, firstState, launcher, secondState)
                        composer.updateRememberedValue(onClick)
                    }
                    Controls.textButton(onClick as Action0<*>, null, false, null, null, null, ExportLambdas.buttonContent, composer, 805306368, 510)
                } else {
                    composer.skipToGroupEnd()
                }
                done
            }
            else -> {
                val composer = o1 as UiComposer
                val changed = o2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val cardModifier = c_2.c(modifierRoot, 1.0F)
                    val shape = Corners.rounded(16)
                    // The card colour comes from the palette current in the composition, not from
                    // a field of this object.
                    val cardColors = Controls.cardColors((composer.consume(PaletteLocals.palette) as Palette).surface, composer, 0)
                    val cardElevation = Controls.cardElevation(8, 62)
                    val onConfirm = fourth as Action0<*>
                    val label = fifth as String
                    val title = first as String
                    val message = second as String
                    val onDismiss = third as Action0<*>
                    Controls.card(cardModifier, shape, cardColors, cardElevation,
                        ComposableLambdas.remember(435789462, CardBody(title, message, onDismiss, onConfirm, label), composer), composer,
                        196608, 16)
                } else {
                    composer.skipToGroupEnd()
                }
                done
            }
        }
    }
}
