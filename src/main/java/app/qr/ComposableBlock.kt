/*
 * Draws one of five bodies into a composition, picked by switchIndex. Index 0 is a payload preview
 * with a title, signature status, details and buttons. Index 1 is a labeled input with a hint, 2
 * is a file card, 3 is a file summary with two buttons, and any other index is a confirm dialog.
 * Each branch casts the untyped scope, composer and flag arguments, then emits layout nodes in one
 * fixed order: start node, set properties, add children, end group. The five captured values are
 * fixed at construction, so one instance always draws the same branch with the same inputs.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.qr

import com.pelrofen.zemzeme.R

import app.animation.AnimatedVisibilityScope
import app.action.ToggleLambda
import app.chat.FlagSetterAction
import app.chat.MultiStepAction
import app.collection.IconLibrary
import app.core.UpdateContent
import app.diagnostics.FileItemState
import app.files.FileInfo
import app.function.ComposableItem
import app.function.Function0
import app.function.Function1
import app.function.Function2
import app.graphics.Color2
import app.kotlin.NoWhenBranchException
import app.kotlin.Unit
import app.lambdas.ComposableLambdas
import app.layout.Arrangement
import app.layout.BoxFactory
import app.layout.ButtonScope
import app.layout.ColumnMeasurePolicy
import app.layout.ColumnScope
import app.layout.Spacers
import app.lazy.LazyItemScope
import app.mesh.DimensionResources
import app.modifier.Alignment
import app.modifier.ComposedModifiers
import app.modifier.ModifierCompanion
import app.node.ComposeNode
import app.resources.StringResources
import app.runtime.Composer
import app.runtime.ComposerCompanion
import app.runtime.MutableState
import app.runtime.Updater
import app.shape.Shapes
import app.sheet.ComposeComponentsCompiled as ComposeComponentsKt
import app.state.Button
import app.state.ButtonDefaults
import app.state.Card
import app.state.ColorScheme
import app.state.ColorSchemeKey
import app.state.Divider
import app.state.LocalTypography
import app.state.MaterialTheme
import app.state.Text
import app.state.TextButton
import app.state.ThemeValues
import app.strings.GroupedStrings
import app.text.TextOverflow
import app.ui.colors.AppColors
import app.ui.colors.AppFonts
import app.ui.content.ComposableSwitch
import app.ui.content.ConversationStore
import app.ui.file.FileSizeLabel
import app.ui.status.DismissContent as StatusComposablesKt
import app.util.ComposerUtils
import android.content.Context
import java.util.Collections
import org.json.JSONObject

/**
 * Holds five untyped captured values and a branch index. invoke casts each slot to a type that
 * differs per branch, so the caller must fill every slot with what its branch expects, or invoke
 * fails with a ClassCastException. For example, branch 2 needs a ColorScheme, a FileItemState and
 * three MutableState values in slots one to five.
 */
class ComposableBlock(
    val captured1: Any?,
    val captured2: Any?,
    val captured3: Any?,
    val captured4: Any?,
    val captured5: Any?,
    val switchIndex: Int
) : ComposableItem {

    /**
     * Builds the confirm-dialog variant. The arguments are reordered so captured1 is the title,
     * captured2 the message, captured3 the confirm label, captured4 the dismiss callback and
     * captured5 the confirm callback. switchIndex 4 sends invoke to its final else branch, which
     * reads the values in exactly those slots.
     */
    constructor(
        title: String,
        message: String,
        onDismiss: Function0<Unit>,
        onConfirm: Function0<Unit>,
        confirmLabel: String
    ) : this(title, message, confirmLabel, onDismiss, onConfirm, 4)

    /**
     * Casts its arguments to the branch's scope, Composer and Int flags, emits that branch's UI
     * and always returns Unit. Branches 0, 2, 3 and the else branch skip their whole body through
     * skipToGroupEnd when shouldExecute returns false. Branch 1 has no such check and emits its
     * content on every call.
     */
    override fun invoke(scopeArg: Any?, composerArg: Any?, changedArg: Any?): Any {
        // Sentinel returned by nextSlot when nothing has been remembered yet. The remember steps
        // below compare against it by identity.
        val empty = ComposerCompanion.empty
        val modifierCompanion = ModifierCompanion.instance
        val unit = Unit
        when (switchIndex) {
            0 -> {
                val columnScope = scopeArg as ColumnScope
                val composer = composerArg as Composer
                val changedFlags = changedArg as Int
                // Skip test. The first argument is bit 0 of the flags, and the second is false
                // only when bits 0 and 4 together equal 16. For example, flags 16 give (0, false),
                // which may let the composer skip, while 17 gives (1, true) and 0 gives (0, true),
                // and both of those run the body.
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 0x11) != 16)) {
                    val modifier = androidx.compose.foundation.layout.a_2.l(androidx.compose.foundation.layout.c_2.c(modifierCompanion, 1.0f), 24f)
                    // Outer container of this branch: children spaced by 16f and centered.
                    val boxMeasurePolicy = BoxFactory.create(Arrangement.spacedBy(16f), Alignment.center, composer, 6)
                    val groupKey = composer.currentGroupKey
                    val slotTable = composer.slotTable()
                    val modifier1 = ComposedModifiers.materialize(composer, modifier)
                    val nodeFactory = ComposeNode.factory
                    // Node emission order: startNode, then create a node when inserting or reuse
                    // the current one. Next set the measure policy and composition-local map,
                    // write the composite key hash when needed, and set the already materialized
                    // modifier last. Children follow, and a matching endGroup(true) closes the
                    // node. Dropping or reordering any step leaves the composer's groups
                    // unbalanced.
                    composer.startNode()
                    if (composer.inserting) composer.createNode(nodeFactory) else composer.useNode()
                    Updater.set(composer, ComposeNode.setMeasurePolicy, boxMeasurePolicy)
                    Updater.set(composer, ComposeNode.setCompositionLocalMap, slotTable)
                    // On an insert the hash is always written; on recomposition it is written only
                    // when the slot read by nextSlot differs from groupKey.
                    if (composer.inserting || composer.nextSlot() != groupKey) {
                        ComposerUtils.reconcileNode(groupKey, composer, groupKey, ComposeNode.setCompositeKeyHash)
                    }
                    Updater.set(composer, ComposeNode.setModifier, modifier1)
                    // captured1 is the payload type. Only ordinals 0, 1 and 2 are handled, and
                    // each when in this branch throws NoWhenBranchException for any other ordinal.
                    val payloadType = captured1 as PayloadType
                    val ordinal = payloadType.ordinal
                    val keyValue: Int
                    val stringRes: Int
                    // Picks the group key and string resource for the title by ordinal. Both go to
                    // groupString together, so a new payload type needs a new pair here.
                    when (ordinal) {
                        0 -> { keyValue = -1847744403; stringRes = R.string.qr_peer_title }
                        1 -> { keyValue = -1847741529; stringRes = R.string.qr_relay_list_title }
                        2 -> { keyValue = -1847738841; stringRes = R.string.join_group }
                        else -> {
                            // The replaceable group is opened and closed before throwing, so no
                            // half-open group is added at that point.
                            composer.startReplaceableGroup(-1847746325)
                            composer.endGroup(false)
                            throw NoWhenBranchException()
                        }
                    }
                    val title = GroupedStrings.groupString(composer, keyValue, stringRes, composer, false)
                    val typography = (composer.consume(LocalTypography.local) as ThemeValues).titleLarge
                    val fontFamily = AppFonts.fontFamily
                    val ellipsis = TextOverflow.ellipsis
                    val colorSchemeKey = ColorSchemeKey.local
                    // Title in titleLarge with the scheme's onSurface color and the app font
                    // family, cut with an ellipsis on overflow.
                    Text(title, null, (composer.consume(colorSchemeKey) as ColorScheme).onSurface, 0L, null, ellipsis, fontFamily, 0L, null, 0L, 0, false, 0, 0, typography, composer, 1769472, 0, 65434)
                    val signature = captured2 as SignatureStatus
                    // Signature status is drawn from the payload type and signature before the
                    // per-type details.
                    QrPayloads.renderPayloadStatus(payloadType, signature, composer, 0)
                    val ordinal1 = payloadType.ordinal
                    val jsonObject = captured3 as JSONObject
                    // Each details renderer runs inside its own replaceable group with a distinct
                    // key, so a different ordinal gets a group with a different key.
                    when (ordinal1) {
                        0 -> { composer.startReplaceableGroup(-1847722751); QrPayloads.renderRelayList(jsonObject, composer, 0); composer.endGroup(false) }
                        1 -> { composer.startReplaceableGroup(-1847720383); QrPayloads.renderPeerCard(jsonObject, composer, 0); composer.endGroup(false) }
                        2 -> { composer.startReplaceableGroup(-1847718015); QrPayloads.renderGroupCard(jsonObject, composer, 0); composer.endGroup(false) }
                        else -> { composer.startReplaceableGroup(-1847724573); composer.endGroup(false); throw NoWhenBranchException() }
                    }
                    Spacers.spacer(composer, androidx.compose.foundation.layout.c_2.e(modifierCompanion, 8f))
                    // The second button is offered only when the signature state allows it for this payload type
                    val signatureValid = when (ordinal) {
                        // A bootstrap relay list needs a positive VERIFIED result. Friend and group
                        // invites accept any state except INVALID.
                        0 -> signature == SignatureStatus.VERIFIED
                        1 -> signature != SignatureStatus.INVALID
                        2 -> signature != SignatureStatus.INVALID
                        else -> throw NoWhenBranchException()
                    }
                    val modifier2 = androidx.compose.foundation.layout.c_2.c(modifierCompanion, 1.0f)
                    // Button container: children spaced by 12f and aligned to start.
                    val measurePolicy = ColumnMeasurePolicy.create(Arrangement.spacedBy(12f), Alignment.start, composer, 6)
                    val groupKey1 = composer.currentGroupKey
                    val slotTable1 = composer.slotTable()
                    val modifier3 = ComposedModifiers.materialize(composer, modifier2)
                    composer.startNode()
                    if (composer.inserting) composer.createNode(nodeFactory) else composer.useNode()
                    Updater.set(composer, ComposeNode.setMeasurePolicy, measurePolicy)
                    Updater.set(composer, ComposeNode.setCompositionLocalMap, slotTable1)
                    if (composer.inserting || composer.nextSlot() != groupKey1) {
                        ComposerUtils.reconcileNode(groupKey1, composer, groupKey1, ComposeNode.setCompositeKeyHash)
                    }
                    Updater.set(composer, ComposeNode.setModifier, modifier3)
                    // The close button is shown for every payload type and calls captured4
                    // directly, so captured4 must be a Function0.
                    TextButton(captured4 as Function0<Unit>, ButtonScope.weighted(), false, null, null, null, null, QrPayloads.closeContent, composer, 805306368, 508)
                    // Both outcomes open a replaceable group with different keys, so the single
                    // endGroup(false) after the if closes whichever one was opened. For example,
                    // ordinal 0 with INVALID gives false and an empty group, while ordinal 1 with
                    // VERIFIED gives true and the second button.
                    if (signatureValid) {
                        composer.startReplaceableGroup(209064195)
                        val modifier4 = ButtonScope.weighted()
                        val buttonStyle = ButtonDefaults.contentPadding
                        val providerColor = (composer.consume(colorSchemeKey) as ColorScheme).primary
                        val buttonColors = ButtonDefaults.buttonColors(providerColor, 0L, composer, 14)
                        // The button content is a composable lambda built from the payload type,
                        // so its label can vary per type. Clicking calls captured5.
                        val content = ComposableLambdas.composableLambda(-2117759755, ComposableSwitch(4, payloadType), composer)
                        Button(captured5 as Function0<Unit>, modifier4, false, null, buttonColors, null, null, null, content, composer, 805306368, 492)
                    } else {
                        composer.startReplaceableGroup(204548642)
                    }
                    // Closes the replaceable group opened by the if or else above.
                    composer.endGroup(false)
                    // Closes the button container node.
                    composer.endGroup(true)
                    Spacers.spacer(composer, androidx.compose.foundation.layout.c_2.e(modifierCompanion, 8f))
                    // Closes the outer node opened at the start of this branch.
                    composer.endGroup(true)
                } else {
                    // The composer jumps past this group's content without emitting anything.
                    composer.skipToGroupEnd()
                }
                return unit
            }
            1 -> {
                // Input branch: captured1 is AppColors, captured2 the text state, captured3 and
                // captured4 Boolean states, and captured5 the busy state.
                val animatedScope = scopeArg as AnimatedVisibilityScope
                val composer = composerArg as Composer
                // The flags are cast but unused, because this branch never asks shouldExecute.
                changedArg as Int
                val modifier = modifierCompanion
                // Box with centered arrangement and no size modifier of its own.
                val measurePolicy = BoxFactory.create(Arrangement.Center, Alignment.center, composer, 0)
                val groupKey = composer.currentGroupKey
                val slotTable = composer.slotTable()
                val modifier1 = ComposedModifiers.materialize(composer, modifier)
                val nodeFactory = ComposeNode.factory
                composer.startNode()
                if (composer.inserting) composer.createNode(nodeFactory) else composer.useNode()
                Updater.set(composer, ComposeNode.setMeasurePolicy, measurePolicy)
                Updater.set(composer, ComposeNode.setCompositionLocalMap, slotTable)
                if (composer.inserting || composer.nextSlot() != groupKey) {
                    ComposerUtils.reconcileNode(groupKey, composer, groupKey, ComposeNode.setCompositeKeyHash)
                }
                Updater.set(composer, ComposeNode.setModifier, modifier1)
                Spacers.spacer(composer, androidx.compose.foundation.layout.c_2.e(modifier, 4f))
                val label = StringResources.string(2131755572, composer)
                val sendResponsesMutable = captured2 as MutableState<String>
                val text = sendResponsesMutable.value
                // Remembered once. The ToggleLambda is created on first composition only and then
                // read back from the slot. It therefore stays bound to the captured2 and captured3
                // states present at that time, even if a later call brings other states.
                var onToggle = composer.nextSlot()
                if (onToggle === empty) {
                    onToggle = ToggleLambda(sendResponsesMutable, captured3 as MutableState<Boolean>, 7)
                    composer.updateRememberedValue(onToggle)
                }
                val checkedMutable = captured4 as MutableState<Boolean>
                val checked = checkedMutable.value
                // Same remember-once rule: the FlagSetterAction stays bound to the first captured4
                // state it saw.
                var onCheckedChange = composer.nextSlot()
                if (onCheckedChange === empty) {
                    onCheckedChange = FlagSetterAction(28, checkedMutable)
                    composer.updateRememberedValue(onCheckedChange)
                }
                // The input is enabled only while isBusy reports false for captured5. The text and
                // checked values are read fresh from their states on each pass.
                ComposeComponentsKt.labeledInput(label, text, onToggle as Function1<Any?, Unit>, true, checked, onCheckedChange as Function0<Unit>, !ComposeComponentsKt.isBusy(captured5 as MutableState<Boolean>), null, composer, 1600896, 256)
                val hint = StringResources.string(2131755547, composer)
                val sp11 = DimensionResources.sp(11)
                val appColors = captured1 as AppColors
                // Hint drawn at 11 sp in AppColors.secondaryText.
                Text(hint, androidx.compose.foundation.layout.a_2.p(modifier, 4f, 4f, 0f, 0f, 12), appColors.secondaryText, sp11, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 3120, 0, 131056)
                Spacers.spacer(composer, androidx.compose.foundation.layout.c_2.e(modifier, 12f))
                // Closes the box node. With no skip path, this branch always reaches this point.
                composer.endGroup(true)
                return unit
            }
            2 -> {
                // Card branch: captured1 is the ColorScheme, captured2 the file item, and
                // captured3 to captured5 are states passed through untouched to the card content.
                val lazyItemScope = scopeArg as LazyItemScope
                val composer = composerArg as Composer
                val changedFlags = changedArg as Int
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 0x11) != 16)) {
                    val cardShape = Shapes.roundedCorners(12)
                    val colorScheme = captured1 as ColorScheme
                    // The card background is derived from surfaceVariant through Color2.copy with
                    // 0.2f.
                    val cardColor = Color2.copy(colorScheme.surfaceVariant, 0.2f, 14)
                    val fileItem = captured2 as FileItemState
                    val pendingFile = captured3 as MutableState<Any?>
                    val autoDownload = captured4 as MutableState<Any?>
                    val downloadedPaths = captured5 as MutableState<Any?>
                    // The card content is an UpdateContent lambda holding all five values, so what
                    // the card shows is decided there.
                    Card(null, cardShape, cardColor, 0L, 0f, 0f, null, ComposableLambdas.composableLambda(-1631850683, UpdateContent(colorScheme, fileItem, pendingFile, autoDownload, downloadedPaths, 4), composer), composer, 12582912, 121)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            3 -> {
                // File summary: captured1 is FileInfo, captured2 a ConversationStore, captured3 a
                // two-argument launcher, captured4 the second button's callback, and captured5 an
                // Android Context.
                val columnScope = scopeArg as ColumnScope
                val composer = composerArg as Composer
                val changedFlags = changedArg as Int
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 0x11) != 16)) {
                    val modifier = androidx.compose.foundation.layout.a_2.l(androidx.compose.foundation.layout.c_2.c(modifierCompanion, 1.0f), 24f)
                    val vertical = Alignment.centerVertically
                    // Outer container: children spaced by 16f and centered vertically.
                    val outerMeasurePolicy = BoxFactory.create(Arrangement.spacedBy(16f), vertical, composer, 54)
                    val groupKey = composer.currentGroupKey
                    val slotTable = composer.slotTable()
                    val modifier1 = ComposedModifiers.materialize(composer, modifier)
                    val outerFactory = ComposeNode.factory
                    composer.startNode()
                    if (composer.inserting) composer.createNode(outerFactory) else composer.useNode()
                    Updater.set(composer, ComposeNode.setMeasurePolicy, outerMeasurePolicy)
                    Updater.set(composer, ComposeNode.setCompositionLocalMap, slotTable)
                    if (composer.inserting || composer.nextSlot() != groupKey) {
                        ComposerUtils.reconcileNode(groupKey, composer, groupKey, ComposeNode.setCompositeKeyHash)
                    }
                    Updater.set(composer, ComposeNode.setModifier, modifier1)
                    val title = StringResources.string(2131755507, composer)
                    val bodyLarge = MaterialTheme.typography(composer).bodyLarge
                    val colorScheme1 = MaterialTheme.colorScheme(composer)
                    Text(title, null, colorScheme1.primary, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, bodyLarge, composer, 0, 0, 65530)
                    // Nested group for the name, size and chunk texts, spaced by 8f and closed by
                    // the endGroup(true) after the chunk text.
                    val measurePolicy8 = BoxFactory.create(Arrangement.spacedBy(8f), Alignment.center, composer, 54)
                    val groupKey8 = composer.currentGroupKey
                    val slotTable8 = composer.slotTable()
                    val modifier8 = ComposedModifiers.materialize(composer, modifierCompanion)
                    composer.startNode()
                    if (composer.inserting) composer.createNode(outerFactory) else composer.useNode()
                    Updater.set(composer, ComposeNode.setMeasurePolicy, measurePolicy8)
                    Updater.set(composer, ComposeNode.setCompositionLocalMap, slotTable8)
                    if (composer.inserting || composer.nextSlot() != groupKey8) {
                        ComposerUtils.reconcileNode(groupKey8, composer, groupKey8, ComposeNode.setCompositeKeyHash)
                    }
                    Updater.set(composer, ComposeNode.setModifier, modifier8)
                    val fileInfo = captured1 as FileInfo
                    // Scales the byte count down to the largest unit that keeps it below 1024
                    val formatSize: (Double) -> String = lambda@{ size ->
                        var units = ArrayList<String>()
                        // Worked examples: 500 bytes stays at index 0 and prints 500.0 B.
                        // 1,572,864 bytes divides twice (1536, then 1.5) and prints 1.5 MB. The
                        // idx bound caps the unit at GB, so 5,000,000,000,000 bytes prints 4656.6
                        // GB. String.format uses the default locale, so the decimal mark may be a
                        // comma.
                        Collections.addAll(units, "B", "KB", "MB", "GB")
                        var current = size
                        var idx = 0
                        while (current >= 1024.0 && idx < units.size - 1) {
                            current /= 1024.0
                            idx++
                        }
                        String.format("%.1f %s", current, units[idx])
                    }
                    // The file name is put into a formatted resource string and clipped, not
                    // ellipsized, on overflow.
                    val nameLabel = StringResources.formatted(2131755504, arrayOf(fileInfo.name), composer)
                    val titleSmall = MaterialTheme.typography(composer).titleSmall
                    Text(nameLabel, null, 0L, 0L, null, TextOverflow.clip, null, 0L, null, 0L, 0, false, 0, 0, titleSmall, composer, 196608, 0, 65502)
                    // The size is converted to Double and passed through formatSize before being
                    // put into its resource string.
                    val sizeLabel = StringResources.formatted(2131755506, arrayOf(formatSize(fileInfo.size.toDouble())), composer)
                    val bodySmall = MaterialTheme.typography(composer).bodySmall
                    val variantColor = MaterialTheme.colorScheme(composer)
                    Text(sizeLabel, null, variantColor.onSurfaceVariant, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, bodySmall, composer, 0, 0, 65530)
                    // The chunk count is inserted as given, in bodySmall with onSurfaceVariant
                    // like the size line.
                    val chunkLabel = StringResources.formatted(2131755508, arrayOf(fileInfo.chunks), composer)
                    val bodySmall2 = MaterialTheme.typography(composer).bodySmall
                    val variantColor2 = MaterialTheme.colorScheme(composer)
                    Text(chunkLabel, null, variantColor2.onSurfaceVariant, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, bodySmall2, composer, 0, 0, 65530)
                    // Closes the nested text group. The spacer and button container that follow
                    // belong to the outer node.
                    composer.endGroup(true)
                    Spacers.spacer(composer, androidx.compose.foundation.layout.c_2.e(modifierCompanion, 8f))
                    val modifier9 = androidx.compose.foundation.layout.c_2.c(modifierCompanion, 1.0f)
                    // Button container: children spaced by 12f and aligned to start.
                    val measurePolicy10 = ColumnMeasurePolicy.create(Arrangement.spacedBy(12f), Alignment.start, composer, 6)
                    val groupKey10 = composer.currentGroupKey
                    val slotTable10 = composer.slotTable()
                    val modifier10 = ComposedModifiers.materialize(composer, modifier9)
                    composer.startNode()
                    if (composer.inserting) composer.createNode(outerFactory) else composer.useNode()
                    Updater.set(composer, ComposeNode.setMeasurePolicy, measurePolicy10)
                    Updater.set(composer, ComposeNode.setCompositionLocalMap, slotTable10)
                    if (composer.inserting || composer.nextSlot() != groupKey10) {
                        ComposerUtils.reconcileNode(groupKey10, composer, groupKey10, ComposeNode.setCompositeKeyHash)
                    }
                    Updater.set(composer, ComposeNode.setModifier, modifier10)
                    val viewModel = captured2 as ConversationStore
                    val launcher = captured3 as Function2<Any?, Any?, Unit>
                    // Invalidation check for the remembered action. Because `or` does not
                    // short-circuit, all five changed or changedInstance calls run on every pass
                    // and the sequence of checks never varies. If any input changed, or nothing is
                    // stored yet, a new MultiStepAction built from the current five values
                    // replaces the stored one.
                    val invalidA = composer.changed(viewModel)
                    val invalidB = invalidA or composer.changedInstance(launcher)
                    val invalidC = invalidB or composer.changed(fileInfo)
                    val onAccept = captured4 as Function0<Unit>
                    val invalidD = invalidC or composer.changedInstance(onAccept)
                    val context = captured5 as Context
                    val invalidE = invalidD or composer.changed(context)
                    var rememberedAction = composer.nextSlot()
                    if (invalidE || rememberedAction === empty) {
                        rememberedAction = MultiStepAction(viewModel, launcher, fileInfo, onAccept, context, 2)
                        composer.updateRememberedValue(rememberedAction)
                    }
                    val buttonPadding = ButtonDefaults.contentPadding
                    val colorScheme2 = MaterialTheme.colorScheme(composer)
                    val buttonColors = ButtonDefaults.buttonColors(colorScheme2.primary, 0L, composer, 14)
                    // The first button runs the remembered MultiStepAction and uses the primary
                    // color.
                    Button(rememberedAction as Function0<Unit>, ButtonScope.weighted(), false, null, buttonColors, null, null, null, FileSizeLabel.primaryContent, composer, 805306368, 492)
                    val colorScheme3 = MaterialTheme.colorScheme(composer)
                    val contentColor = ButtonDefaults.buttonColors(colorScheme3.secondary, 0L, composer, 14)
                    // The second button calls captured4 directly and uses the secondary color.
                    Button(onAccept as Function0<Unit>, ButtonScope.weighted(), false, null, contentColor, null, null, null, FileSizeLabel.secondaryContent, composer, 805306368, 492)
                    // Closes the button container node, then the next call closes the outer node.
                    composer.endGroup(true)
                    composer.endGroup(true)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            else -> {
                // Confirm dialog, reached from switchIndex 4 (the secondary constructor) or any
                // index above 3. It shows a title, a message, and a dismiss and confirm button
                // pair.
                val columnScope = scopeArg as ColumnScope
                val composer = composerArg as Composer
                val changedFlags = changedArg as Int
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 0x11) != 16)) {
                    val modifier = androidx.compose.foundation.layout.a_2.l(modifierCompanion, 24f)
                    val vertical = Alignment.centerVertically
                    // Outer box with centered arrangement and vertically centered alignment.
                    val verticalGroupMeasurePolicy = BoxFactory.create(Arrangement.Center, vertical, composer, 48)
                    val groupKey = composer.currentGroupKey
                    val slotTable = composer.slotTable()
                    val modifier1 = ComposedModifiers.materialize(composer, modifier)
                    val nodeFactory = ComposeNode.factory
                    composer.startNode()
                    if (composer.inserting) composer.createNode(nodeFactory) else composer.useNode()
                    Updater.set(composer, ComposeNode.setMeasurePolicy, verticalGroupMeasurePolicy)
                    Updater.set(composer, ComposeNode.setCompositionLocalMap, slotTable)
                    if (composer.inserting || composer.nextSlot() != groupKey) {
                        ComposerUtils.reconcileNode(groupKey, composer, groupKey, ComposeNode.setCompositeKeyHash)
                    }
                    Updater.set(composer, ComposeNode.setModifier, modifier1)
                    // Divider.render receives the default icon, a modifier built with 48f and the
                    // scheme's primary color.
                    val icon = IconLibrary.defaultIcon()
                    val checkmarkModifier = androidx.compose.foundation.layout.c_2.k(modifierCompanion, 48f)
                    val colorA = (composer.consume(ColorSchemeKey.local) as ColorScheme).primary
                    Divider.render(icon, null, checkmarkModifier, colorA, composer, 432, 0)
                    Spacers.spacer(composer, androidx.compose.foundation.layout.c_2.e(modifierCompanion, 16f))
                    val typography = (composer.consume(LocalTypography.local) as ThemeValues).bodyLarge
                    // Title from captured1 in bodyLarge, with overflow set to visible rather than
                    // clip or ellipsis.
                    Text(captured1 as String, null, 0L, 0L, null, TextOverflow.visible, null, 0L, null, 0L, 0, false, 0, 0, typography, composer, 196608, 0, 65502)
                    Spacers.spacer(composer, androidx.compose.foundation.layout.c_2.e(modifierCompanion, 8f))
                    // The value named bodyMedium holds the bodySmall style. The message from
                    // captured2 is drawn with it in onSurfaceVariant.
                    val bodyMedium = (composer.consume(LocalTypography.local) as ThemeValues).bodySmall
                    val colorB = (composer.consume(ColorSchemeKey.local) as ColorScheme).onSurfaceVariant
                    Text(captured2 as String, null, colorB, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, bodyMedium, composer, 0, 0, 65530)
                    Spacers.spacer(composer, androidx.compose.foundation.layout.c_2.e(modifierCompanion, 24f))
                    val modifier2 = androidx.compose.foundation.layout.c_2.c(modifierCompanion, 1.0f)
                    // Button container with start arrangement. Both buttons get
                    // ButtonScope.weighted() as their modifier.
                    val measurePolicy2 = ColumnMeasurePolicy.create(Arrangement.Start, Alignment.start, composer, 6)
                    val groupKey1 = composer.currentGroupKey
                    val slotTable1 = composer.slotTable()
                    val modifier3 = ComposedModifiers.materialize(composer, modifier2)
                    composer.startNode()
                    if (composer.inserting) composer.createNode(nodeFactory) else composer.useNode()
                    Updater.set(composer, ComposeNode.setMeasurePolicy, measurePolicy2)
                    Updater.set(composer, ComposeNode.setCompositionLocalMap, slotTable1)
                    if (composer.inserting || composer.nextSlot() != groupKey1) {
                        ComposerUtils.reconcileNode(groupKey1, composer, groupKey1, ComposeNode.setCompositeKeyHash)
                    }
                    Updater.set(composer, ComposeNode.setModifier, modifier3)
                    val modifier4 = ButtonScope.weighted()
                    val dismissContent = StatusComposablesKt.dismissContent
                    // The dismiss text button calls captured4.
                    TextButton(captured4 as Function0<Unit>, modifier4, false, null, null, null, null, dismissContent, composer, 805306368, 508)
                    Spacers.spacer(composer, androidx.compose.foundation.layout.c_2.o(modifierCompanion, 8f))
                    val confirmLabel = captured3 as String
                    // The confirm label from captured3 is wrapped into composable content.
                    // Clicking the button calls captured5.
                    val confirmContent = ComposableLambdas.composableLambda(2038016396, ComposableSwitch(10, confirmLabel), composer)
                    Button(captured5 as Function0<Unit>, ButtonScope.weighted(), false, null, null, null, null, null, confirmContent, composer, 805306368, 508)
                    // Closes the button container node, then the next call closes the outer box
                    // node.
                    composer.endGroup(true)
                    composer.endGroup(true)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
        }
    }

}
