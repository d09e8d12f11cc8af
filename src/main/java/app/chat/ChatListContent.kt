/*
 * Fills a lazy list with an optional channel section followed by a people section. When the
 * channel set is non-empty, invoke adds a themed header and then one keyed row per channel, each
 * built by ChatItemBuilderList from a list snapshot and the row index. The people section is
 * always added last through LocationLabelContent, which also receives channelsState and the shared
 * selection and UI states. Many of these MutableState holders are passed straight through to both
 * sections, so those sections read and write the same state objects.
 */
package app.chat

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import widgets.ThemedItemContent

class ChatListContent(
    private val channelsState: MutableState<Set<Any>>,
    private val theme: androidx.compose.material3.ColorScheme,
    private val selectionState: MutableState<Any?>,
    private val chatViewModel: ChatViewModel,
    private val navigator: () -> Unit,
    private val selectedChannel: MutableState<Any?>,
    private val listState: MutableState<Any?>,
    private val mapState: MutableState<Any?>,
    private val groupState: MutableState<Any?>,
    private val labelState: MutableState<Any?>,
    private val scope: MutableState<Any?>,
    private val titleState: MutableState<Any?>
) : (LazyListScope) -> Unit {
    override fun invoke(lazyListScope: LazyListScope) {
        // Read once per invoke, so the rows reflect the channel set as it was when the list
        // content was built.
        val isEmpty = channelsState.value.isEmpty()
        if (!isEmpty) {
            lazyListScope.item(key = "channels_header") {
                ThemedItemContent(theme, 13)(this)
            }
            // Copied to a list so the index used for the key and the index passed to each row
            // refer to the same element, in the set's iteration order.
            val channelList = channelsState.value.toList()
            // Compose lazy lists require keys to be unique, so ItemKeyFunction must not give two
            // channels the same key.
            val itemKey = ItemKeyFunction(29)
            lazyListScope.items(
                channelList.size,
                key = { index -> itemKey(channelList[index]) }
            ) { index ->
                ChatItemBuilderList(
                    channelList,
                    theme,
                    selectionState,
                    chatViewModel,
                    navigator,
                    selectedChannel,
                    listState
                )(this, index)
            }
        }
        // Added even when the channel set is empty, in which case it is the only item in the list.
        lazyListScope.item(key = "people_section") {
            LocationLabelContent(
                chatViewModel,
                navigator,
                theme,
                mapState,
                channelsState,
                groupState,
                selectionState,
                labelState,
                scope,
                titleState
            )(this)
        }
    }
}
