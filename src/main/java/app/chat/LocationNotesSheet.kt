/*
 * Builds the Compose content of the location-notes bottom sheet inside one Box. A scrolling notes
 * list fills the sheet, and a top bar and a pinned input area are stacked over it. The list body
 * comes from NotesLazyListContent, while the scroll position lives in the caller's LazyListState.
 * Typed text lives in inputState: the section's change callback writes it, and the send action
 * reads, trims and clears it.
 */
package app.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.components.SheetTopBar
import com.pelrofen.zemzeme.nostr.LocationNotesManager

/**
 * Plain constructor values are fixed for an instance, so changing channel, radius, title or
 * nickname needs a new instance. The MutableState holders and meshState carry the data that
 * changes.
 */
class LocationNotesSheet(
    private val meshState: LazyListState,
    private val channelName: String,
    private val searchQuery: MutableState<String>,
    private val radiusMeters: Long,
    private val locationNotesManager: LocationNotesManager,
    private val notesState: MutableState<Any?>,
    private val loadingState: MutableState<Boolean>,
    private val errorState: MutableState<String?>,
    private val onDismiss: () -> Unit,
    private val titleResId: Int,
    private val titleText: String,
    private val showBadge: Boolean,
    private val nickname: String,
    private val inputState: MutableState<String>
) {
    // Bottom sheet content: notes list, a top bar over it and the input area pinned to the bottom
    val content: @Composable ColumnScope.() -> Unit = {
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
            // The keys are the holders themselves, not their values, so new search text or notes
            // do not rebuild the list content. Passing a different channel, radius, manager or
            // holder does.
            val lazyContent = remember(
                channelName,
                searchQuery,
                radiusMeters,
                locationNotesManager,
                notesState,
                loadingState,
                errorState
            ) {
                NotesLazyListContent(
                    channelName,
                    radiusMeters,
                    searchQuery,
                    locationNotesManager,
                    notesState,
                    loadingState,
                    errorState
                )
            }

            // The 64dp top padding keeps the first rows clear of the top bar. The bar comes later
            // in the Box, so it is drawn over the list.
            LazyColumn(
                modifier = Modifier.fillMaxSize().padding(
                    horizontal = 16.dp
                ),
                state = meshState,
                contentPadding = PaddingValues(top = 64.dp, bottom = 20.dp),
                content = lazyContent
            )

            SheetTopBar(
                onDismiss,
                Modifier.align(Alignment.TopCenter),
                title = { Title(titleResId, titleText) }
            )

            Box(modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth()) {
                Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
                    HorizontalDivider(
                        modifier = Modifier.fillMaxWidth(),
                        thickness = 1.dp,
                        color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.2f)
                    )
                    val value = inputState.value
                    // Remembered without keys, so one setter lambda serves every recomposition. It
                    // writes straight into inputState, which the section then shows as value.
                    val onValueChange = remember { { text: String -> inputState.value = text } }
                    // Rebuilt when the manager or nickname changes. It posts the input as a note
                    // under the nickname, as app.action.ActionTask's kind 11 does (that class is
                    // not built yet): an input blank after trimming is not sent.
                    val value2 = remember(locationNotesManager, nickname) {
                        {
                            // Reads inputState when the send action runs rather than the composed
                            // value, so text typed since the last recomposition is included. For
                            // example, "  hi " is sent as "hi".
                            val text = inputState.value.trim()
                            if (text.isNotEmpty()) {
                                locationNotesManager.send(text, nickname)
                                // The input is cleared only after send returns, so a throwing send
                                // leaves the text in place.
                                inputState.value = ""
                            }
                        }
                    }

                    LocationNotesSection(
                        value, onValueChange, showBadge, radiusMeters,
                        value2
                    )
                }
            }
        }
    }
}
