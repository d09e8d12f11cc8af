/*
 * Draws the body of a sheet: a full-width node holding a scrolling list and a button wired to
 * onCloseRequest. ZemzemeBottomSheetContent3 is a composable lambda over ColumnScope. The list's
 * items come from a GeohashScreenContent that receives every constructor value and is kept in the
 * composer's slots between passes. The list scrolls with sheetState and starts 64 dp below the top
 * with 16 dp at the bottom, and the button is aligned to the box's top-end corner after the list
 * is added.
 */
@file:OptIn(ExperimentalMaterial3Api::class, InternalComposeApi::class)

package app.chat

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.InternalComposeApi
import android.content.Context
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.compose.invokeComposable
import kotlinx.coroutines.CoroutineScope
import sheets.SheetComponents
import com.pelrofen.zemzeme.geohash.GeohashBookmarksStore
import com.pelrofen.zemzeme.geohash.LocationChannelManager

/**
 * Holds every input the list content needs. Most are MutableStates that are passed on unchanged to
 * GeohashScreenContent.
 */
class ZemzemeBottomSheetContent3(
    val channelHash: Long,
    val startTime: Long,
    val theme: SheetState,
    val selectedTabState: MutableState<Any?>,
    val channelState: MutableState<Any?>,
    val filterState: MutableState<Any?>,
    val pinnedState: MutableState<Any?>,
    val mutedState: MutableState<Any?>,
    val expandedState: MutableState<Any?>,
    val searchState: MutableState<Any?>,
    val nicknameState: MutableState<Any?>,
    val sortOrderState: MutableState<Any?>,
    val sortDirectionState: MutableState<Any?>,
    val filterModeState: MutableState<Any?>,
    val typeFilterState: MutableState<Any?>,
    val rangeState: MutableState<Any?>,
    val countState: MutableState<Any?>,
    val selectedIdState: MutableState<Any?>,
    val pendingState: MutableState<Any?>,
    val onCloseRequest: Function0<Unit>,
    val context: Context,
    val peerViewModel: CoroutineScope,
    val bookmarksStore: GeohashBookmarksStore,
    val locationManager: LocationChannelManager,
    val permissionLauncher: Any?,
    val sheetState: LazyListState,
    val peerStore: ChatViewModel,
    val isPrivate: Boolean
) : Function3<ColumnScope, Composer, Int, Unit> {

    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        // Skips only when the bits masked by 0x11 equal 16 and the composer may skip.
        // skipToGroupEnd then keeps the stored box and list.
        if ((changed and 0x11) != 16 || !composer.skipping) {
            val emptyModifier = Modifier
            val fillWidth = androidx.compose.foundation.layout.c_2.c(emptyModifier, 1.0f)
            val boxMeasurePolicy = n0.p_2.d(Alignment.TopStart, false)
            val compositeKeyHash = composer.compoundKeyHash
            val localMap = composer.currentCompositionLocalMap
            val materializedModifier = W0.a_2.c(composer, fillWidth)
            val nodeConstructor = u1.j.b
            // Opens the box node, created on first composition and reused afterwards. Both the
            // list and the button are its children until endNode.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeConstructor)
            } else {
                composer.useNode()
            }
            K0.b_2.B(composer, u1.j.f, boxMeasurePolicy)
            K0.b_2.B(composer, u1.j.e, localMap)
            val setCompositeKeyHash = u1.j.g
            if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                A6.a_2.p(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
            }
            K0.b_2.B(composer, u1.j.d, materializedModifier)
            // boxScope supplies the align call used for the button below, and fillMaxSize is
            // passed to the list as its modifier.
            val boxScope: BoxScope = androidx.compose.foundation.layout.b_2.a
            val fillMaxSize: Modifier = androidx.compose.foundation.layout.c_2.c
            val contentPadding = PaddingValues(top = 64.dp, bottom = 16.dp)

            // The list content is only rebuilt when one of its inputs changed
            val invalid = composer.changed(selectedTabState) or
                // The checks are joined with a non-short-circuit or, so every changed call runs on
                // every pass. Short-circuiting would skip slot reads and misalign the slots that
                // follow.
                composer.changed(channelState) or
                composer.changedInstance(context) or
                composer.changed(channelHash) or
                composer.changedInstance(peerStore) or
                composer.changed(filterState) or
                composer.changedInstance(locationManager) or
                composer.changed(onCloseRequest) or
                composer.changed(pinnedState) or
                composer.changed(mutedState) or
                composer.changed(expandedState) or
                composer.changedInstance(bookmarksStore) or
                composer.changed(searchState) or
                composer.changed(nicknameState) or
                composer.changedInstance(peerViewModel) or
                composer.changed(theme) or
                composer.changed(sheetState) or
                composer.changedInstance(permissionLauncher) or
                composer.changed(isPrivate)
            var listContent = composer.rememberedValue()
            // The stored content is reused unless a checked input changed or nothing is stored yet
            // (Composer.Empty). startTime and the sort order, sort direction, filter mode, type filter,
            // range, count, selected id and pending states are not checked. A change to only those
            // keeps the old GeohashScreenContent.
            if (invalid || listContent == Composer.Empty) {
                // Built with every constructor value, including the unchecked ones, which stay as
                // they were when this instance was made.
                listContent = GeohashScreenContent(
                    channelHash,
                    startTime,
                    theme,
                    selectedTabState,
                    channelState,
                    filterState,
                    pinnedState,
                    mutedState,
                    expandedState,
                    searchState,
                    nicknameState,
                    sortOrderState,
                    sortDirectionState,
                    filterModeState,
                    typeFilterState,
                    rangeState,
                    countState,
                    selectedIdState,
                    pendingState,
                    onCloseRequest,
                    context,
                    peerViewModel,
                    bookmarksStore,
                    locationManager,
                    permissionLauncher,
                    sheetState,
                    peerStore,
                    isPrivate
                )
                // Stored so the next pass gets the same instance back from rememberedValue unless
                // a checked input changed.
                composer.updateRememberedValue(listContent)
            }
            @Suppress("UNCHECKED_CAST")
            invokeComposable(composer) {
                // listContent must be a LazyListScope.() -> Unit or the cast throws. The list is
                // given sheetState, so its scroll position is kept across rebuilds of listContent.
                LazyColumn(modifier = fillMaxSize, state = sheetState, contentPadding = contentPadding,
                    content = listContent as LazyListScope.() -> Unit)
            }
            // The close button, at the sheet's top.
            H0.N2.k(
                onCloseRequest, with(boxScope) { emptyModifier.align(Alignment.TopEnd) }, true, null, null, null,
                SheetComponents.closeButtonContent, composer, 0, 0
            )
            // Closes the box node opened at the top of this pass, after the list and the button.
            composer.endNode()
        } else {
            composer.skipToGroupEnd()
        }
    }
}
