/*
 * Suspends while collecting snapshotFlow values read from a LazyListState. Each value goes to a
 * collector that also gets two shared holders and the given state.
 */
package app.chat

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow
import kotlin.jvm.internal.Ref

suspend fun observeConnection(manager: LazyListState, state: K0.d0_2) {
    // Holders shared with the collector across emissions
    val firstHolder = Ref.ObjectRef<Any?>()
    val secondHolder = Ref.ObjectRef<Any?>()
    snapshotFlow(ListStateReader(manager, 1)).collect(H0.W0_2(secondHolder, firstHolder, state, 7))
}
