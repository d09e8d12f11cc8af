package app.chat

import android.content.Context
import androidx.compose.foundation.layout.FillElement
import com.pelrofen.zemzeme.geohash.GeohashBookmarksStore
import com.pelrofen.zemzeme.geohash.LocationChannelManager

/**
 * Holds every value the sheet needs and passes all of them, in the same order, to
 * GeohashScreenContent. It adds no state of its own.
 */
class ZemzemeBottomSheetContent3(
    val channelHash: Long,
    val startTime: Long,
    val theme: H0.h3_2,
    val selectedTabState: K0.Y_2,
    val channelState: K0.Y_2,
    val filterState: K0.Y_2,
    val pinnedState: K0.Y_2,
    val mutedState: K0.Y_2,
    val expandedState: K0.Y_2,
    val searchState: K0.Y_2,
    val nicknameState: K0.Y_2,
    val sortOrderState: K0.Y_2,
    val sortDirectionState: K0.Y_2,
    val filterModeState: K0.Y_2,
    val typeFilterState: K0.Y_2,
    val rangeState: K0.Y_2,
    val countState: K0.Y_2,
    val selectedIdState: K0.Y_2,
    val pendingState: K0.Y_2,
    val onCloseRequest: Function0<Unit>,
    val context: Context,
    val peerViewModel: b6.v_2,
    val bookmarksStore: GeohashBookmarksStore,
    val locationManager: LocationChannelManager,
    val permissionLauncher: d.h_2,
    val sheetState: p0.s_2,
    val peerStore: ChatViewModel,
    val isPrivate: Boolean
) : Function3<n0.v_2, K0.o_2, Int, Unit> {

    override fun invoke(scope: n0.v_2, composer: K0.o_2, changed: Int) {
        // When O returns false, nothing below is emitted and only R runs.
        if (composer.O(changed and 1, (changed and 0x11) != 16)) {
            val emptyModifier = W0.o_2.a
            val fillWidth = androidx.compose.foundation.layout.c_2.c(emptyModifier, 1.0f)
            val boxMeasurePolicy = n0.p_2.d(W0.c_2.a, false)
            val compositeKeyHash = composer.P
            val localMap = composer.m()
            val materializedModifier = W0.a_2.c(composer, fillWidth)
            val nodeConstructor = u1.j.b
            composer.b0()
            if (composer.O) {
                composer.l(nodeConstructor)
            } else {
                composer.l0()
            }
            K0.b_2.B(composer, u1.j.f, boxMeasurePolicy)
            K0.b_2.B(composer, u1.j.e, localMap)
            val setCompositeKeyHash = u1.j.g
            // The key hash is written on first creation and again whenever the stored value
            // differs from the current one.
            if (composer.O || composer.L() != compositeKeyHash) {
                A6.a_2.p(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
            }
            K0.b_2.B(composer, u1.j.d, materializedModifier)
            val boxScope = androidx.compose.foundation.layout.b_2.a
            val fillMaxSize: FillElement = androidx.compose.foundation.layout.c_2.c
            val contentPadding = androidx.compose.foundation.layout.a_2.d(64f, 16f, 5)

            // The list content is only rebuilt when one of its inputs changed
            val invalid = composer.g(selectedTabState) or
                composer.g(channelState) or
                composer.i(context) or
                composer.f(channelHash) or
                composer.i(peerStore) or
                composer.g(filterState) or
                composer.i(locationManager) or
                composer.g(onCloseRequest) or
                composer.g(pinnedState) or
                composer.g(mutedState) or
                composer.g(expandedState) or
                composer.i(bookmarksStore) or
                composer.g(searchState) or
                composer.g(nicknameState) or
                composer.i(peerViewModel) or
                composer.g(theme) or
                composer.g(sheetState) or
                composer.i(permissionLauncher) or
                composer.h(isPrivate)
            var listContent = composer.L()
            // The stored content is reused unless a checked input changed or nothing is stored yet
            // (K0.k_2.a). startTime and the sort order, sort direction, filter mode, type filter,
            // range, count, selected id and pending states are not checked. A change to only those
            // keeps the old GeohashScreenContent.
            if (invalid || listContent == K0.k_2.a) {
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
                // The new content is stored with i0 so that the next pass compares against it and
                // does not rebuild it.
                composer.i0(listContent)
            }
            @Suppress("UNCHECKED_CAST")
            W4.a_2.a(
                390, 504, composer, listContent as Function1<Any?, Unit>, null, fillMaxSize, null, null, null,
                contentPadding, sheetState, false, false
            )
            Y4.g_2.d(
                onCloseRequest, boxScope.a(emptyModifier, W0.c_2.b), 0.0f, SheetComposables.closeButtonContent, null,
                composer, 3072, 52
            )
            // This pairs with the b0 call that began the box, and the two must stay matched.
            composer.p(true)
        } else {
            composer.R()
        }
    }
}
