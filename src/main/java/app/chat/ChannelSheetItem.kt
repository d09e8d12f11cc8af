/*
 * Draws one of two lazy-list item bodies for a channel sheet, chosen by constructor. Variant 0
 * shows LocationChannelSection when the current channel is a location channel. Otherwise it shows
 * PeopleSection, fed with a list, maps and labels read from the held states. Variant 1 wraps
 * ChannelCardContent in a rounded, translucent card. The item, scope and titleState fields are
 * stored as Any because each variant puts different types in them, and invoke casts them back by
 * variant.
 */
package app.chat

import androidx.compose.foundation.layout.PaddingKt
import app.callbacks.DispatchLambda
import com.pelrofen.zemzeme.geohash.ChannelID
import kotlinx.coroutines.CoroutineScope
import app.diagnostics.FileItemState
import app.qr.shouldExecute
import lambdas.ComposableLambdas
import androidx.compose.foundation.lazy.LazyItemScope
import app.state.Card
import app.state.ColorScheme
import app.ble.advertise.GattRepositoryHolder
import androidx.compose.runtime.Composer
import runtime.ComposerCompanion
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.shape.RoundedCornerShape
import ui.ModifierCompanion

/**
 * Invoked as a lazy item lambda with the item scope, composer and changed mask; both branches
 * return Unit.
 */
@Suppress("UNCHECKED_CAST")
class ChannelSheetItem : (Any?, Any?, Any?) -> Any? {
    /**
     * 0 for the people or location section, 1 for the card. The constructor taking FileItemState
     * records 1.
     */
    val variant: Int
    val theme: ColorScheme
    /**
     * Holds a FileItemState in variant 1 and a ChatViewModel in variant 0. A cast in invoke throws
     * if the variant and the stored type disagree.
     */
    val item: Any
    /**
     * A CoroutineScope in variant 1, a no-argument callback in variant 0.
     */
    val scope: Any
    /**
     * A GattRepositoryHolder in variant 1; in variant 0, a MutableState whose value is read as the
     * title.
     */
    val titleState: Any
    val channelState: MutableState<Any?>
    val selectionState: MutableState<Any?>
    val listState: MutableState<Any?>
    val mapState: MutableState<Any?>
    val groupState: MutableState<Any?>
    val labelState: MutableState<Any?>

    /**
     * Builds the card variant. All ten values are forwarded to ChannelCardContent.
     */
    constructor(
        theme: ColorScheme,
        item: FileItemState,
        scope: CoroutineScope,
        titleState: GattRepositoryHolder,
        channelState: MutableState<Any?>,
        selectionState: MutableState<Any?>,
        listState: MutableState<Any?>,
        mapState: MutableState<Any?>,
        groupState: MutableState<Any?>,
        labelState: MutableState<Any?>,
    ) {
        this.variant = 1
        this.theme = theme
        this.item = item
        this.scope = scope
        this.titleState = titleState
        this.channelState = channelState
        this.selectionState = selectionState
        this.listState = listState
        this.mapState = mapState
        this.groupState = groupState
        this.labelState = labelState
    }

    /**
     * Builds the section variant, with the view model and callback first and the title state last.
     */
    constructor(
        item: ChatViewModel,
        scope: () -> Unit,
        theme: ColorScheme,
        channelState: MutableState<Any?>,
        selectionState: MutableState<Any?>,
        listState: MutableState<Any?>,
        mapState: MutableState<Any?>,
        groupState: MutableState<Any?>,
        labelState: MutableState<Any?>,
        titleState: MutableState<Any?>,
    ) {
        this.variant = 0
        this.item = item
        this.scope = scope
        this.theme = theme
        this.channelState = channelState
        this.selectionState = selectionState
        this.listState = listState
        this.mapState = mapState
        this.groupState = groupState
        this.labelState = labelState
        this.titleState = titleState
    }

    override fun invoke(o1: Any?, o2: Any?, o3: Any?): Any? {
        return when (variant) {
            0 -> {
                val itemScope = o1 as LazyItemScope
                val composer = o2 as Composer
                val changed = o3 as Int
                // changed = 16 gives (16 and 0x11) = 16, so the second argument is false; 17 gives
                // true.
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // A null channel value is not a Location, so it falls through to the people
                    // list.
                    val isLocation = (channelState.value as ChannelID?) is ChannelID.Location
                    val viewModel = item as ChatViewModel
                    val action = scope as () -> Unit
                    if (isLocation) {
                        composer.startReplaceGroup(-1506062885)
                        LocationChannelSection.content(viewModel, action, null, composer, 0)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(-1505686297)
                        // Top padding only when there is a selection above the list
                        val modifier = PaddingKt.padding(
                            ModifierCompanion.instance, 0.0f,
                            if (!(selectionState.value as Set<*>).isEmpty()) 16f else 0f, 0.0f, 0.0f, 13
                        )
                        // State values are cast to their expected shapes. The list and map casts
                        // do not accept null, while the label and title may be null.
                        val list = listState.value as List<*>
                        val map = mapState.value as Map<*, *>
                        val map2 = groupState.value as Map<*, *>
                        val label = labelState.value as String?
                        val title = (titleState as MutableState<Any?>).value as String?
                        val invalid = composer.changedInstance(viewModel) or composer.changed(action)
                        // The dispatch callback is cached. It is rebuilt when the view model
                        // instance or the action changes, or when the slot still holds the Empty
                        // sentinel.
                        var callback = composer.rememberedValue()
                        if (invalid || callback === ComposerCompanion.Empty) {
                            callback = DispatchLambda(15, viewModel, action)
                            composer.updateRememberedValue(callback)
                        }
                        PeopleSection.content(
                            modifier, list, map, map2, label, theme, title, viewModel,
                            callback as (Any?) -> Unit, composer, 0
                        )
                        composer.end(false)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            else -> {
                val itemScope = o1 as LazyItemScope
                val composer = o2 as Composer
                val changed = o3 as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // RoundedCornerShape with an Int takes a percentage, so corners are rounded at
                    // 12 percent of the shorter side.
                    val shape = RoundedCornerShape(12)
                    val colors = theme
                    // surfaceVariant at 20 percent alpha, so the card stays mostly transparent
                    // over the sheet.
                    val containerColor = colors.surfaceVariant.copy(alpha = 0.2f)
                    val fileItemState = item as FileItemState
                    val coroutineScope = scope as CoroutineScope
                    val repositoryHolder = titleState as GattRepositoryHolder
                    // The card content lambda is remembered under a fixed key and receives the
                    // theme, file item, scope, holder and all six states.
                    Card.show(
                        null, shape, containerColor, 0L, 0.0f, 0.0f, null,
                        ComposableLambdas.remember(
                            649754119,
                            ChannelCardContent(
                                colors, fileItemState, coroutineScope, repositoryHolder,
                                channelState, selectionState, listState, mapState, groupState, labelState
                            ),
                            composer
                        ),
                        composer, 12582912, 121
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
        }
    }
}
