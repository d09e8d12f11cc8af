package app.chat

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import app.ble.advertise.GattRepositoryHolder
import app.diagnostics.FileItemState
import kotlinx.coroutines.CoroutineScope

/** The sidebar's people section as ChatListContent's item: [ChannelSheetItem] (variant 0) draws it. */
@Suppress("FunctionName", "UNCHECKED_CAST")
fun LocationLabelContent(
    viewModel: ChatViewModel, onClose: () -> Unit, theme: ColorScheme, channel: MutableState<Any?>,
    channels: MutableState<Set<Any>>, peers: MutableState<Any?>, unread: MutableState<Any?>, nicknames: MutableState<Any?>,
    selected: MutableState<Any?>, nickname: MutableState<Any?>,
): @Composable LazyItemScope.() -> Unit = {
    ChannelSheetItem(viewModel, onClose, theme, channel, channels as MutableState<Any?>, peers, unread, nicknames, selected, nickname)
        .invoke(this, currentComposer, 0)
}

/**
 * One joined channel's row of the sidebar (ChatListContent's rows): a tap opens it and runs [onClose].
 * The open channel ([selected]) is drawn in the theme's primary colour, one with [unread] messages with a dot.
 */
class ChatItemBuilderList(
    private val channels: List<Any>, private val theme: ColorScheme, private val unread: MutableState<Any?>,
    private val viewModel: ChatViewModel, private val onClose: () -> Unit, private val selected: MutableState<Any?>,
    @Suppress("unused") private val listState: MutableState<Any?>,
) {
    @Composable
    operator fun invoke(@Suppress("UNUSED_PARAMETER") scope: LazyItemScope, index: Int) {
        val channel = channels[index].toString()
        val count = ((unread.value as Map<*, *>)[channel] as Int?) ?: 0
        val color = if (selected.value == channel) theme.primary else theme.onSurface
        CompositionLocalProvider(LocalContentColor provides color) {
            ResourceIcons.SidebarEntry(channel, if (count > 0) "• $channel" else channel, 0L,
                { viewModel.channelManager.selectChannel(channel); onClose() }, currentComposer, 0)
        }
    }
}

/**
 * The card body of ChannelSheetItem's variant 1. Nothing in the tree builds that variant (its
 * FileItemState constructor has no caller), so what the card shows is unknown: it draws nothing.
 */
@Suppress("unused")
class ChannelCardContent(
    val theme: ColorScheme, val item: FileItemState, val scope: CoroutineScope, val holder: GattRepositoryHolder,
    val channelState: MutableState<Any?>, val selectionState: MutableState<Any?>, val listState: MutableState<Any?>,
    val mapState: MutableState<Any?>, val groupState: MutableState<Any?>, val labelState: MutableState<Any?>,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 3) == 2 && composer.skipping) composer.skipToGroupEnd()
    }
}
