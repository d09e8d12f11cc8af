/*
 * Reads the current scroll position of one LazyListState each time it is invoked and returns a
 * Boolean or a Pair, chosen by the variant fixed at construction. Nothing is cached, so every call
 * reflects the list as laid out at that moment.
 */
package app.chat;

import java.util.List;

/**
 * Variants 0, 2, 3, 4 and the default return true when the first visible item's index or offset is above zero.
 * Variant 1 returns both as a pair; variant 5 checks one list entry.
 */
public final class ScrollStateCheck implements kotlin.jvm.functions.Function0 {
    // Selects which of the merged checks runs.
    public final int variant;
    public final androidx.compose.foundation.lazy.LazyListState scrollState;

    public ScrollStateCheck(androidx.compose.foundation.lazy.LazyListState scrollHolder, int i) {
        this.variant = i;
        this.scrollState = scrollHolder;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0: {
                androidx.compose.foundation.lazy.LazyListState state = this.scrollState;
                // True as soon as the list has moved at all. For example, index 0 with offset 12
                // gives true, index 3 with offset 0 gives true, and index 0 with offset 0 gives
                // false.
                return state.getFirstVisibleItemIndex() > 0 || state.getFirstVisibleItemScrollOffset() > 0;
            }
            case 1: {
                androidx.compose.foundation.lazy.LazyListState state = this.scrollState;
                Integer index = state.getFirstVisibleItemIndex();
                Integer offset = state.getFirstVisibleItemScrollOffset();
                // Both values are boxed into a kotlin.Pair, whose equality compares both parts.
                // Two results therefore differ when either the index or the offset changes, for
                // example (2, 0) versus (2, 40).
                return new kotlin.Pair(index, offset);
            }
            case 2: {
                androidx.compose.foundation.lazy.LazyListState state = this.scrollState;
                return state.getFirstVisibleItemIndex() > 0 || state.getFirstVisibleItemScrollOffset() > 0;
            }
            case 3: {
                androidx.compose.foundation.lazy.LazyListState state = this.scrollState;
                return state.getFirstVisibleItemIndex() > 0 || state.getFirstVisibleItemScrollOffset() > 0;
            }
            case 4: {
                androidx.compose.foundation.lazy.LazyListState state = this.scrollState;
                return state.getFirstVisibleItemIndex() > 0 || state.getFirstVisibleItemScrollOffset() > 0;
            }
            case 5: {
                // lastOrNull gives the last visible item, or null when nothing is laid out, and
                // the null case maps to index -1.
                androidx.compose.foundation.lazy.LazyListItemInfo item = (androidx.compose.foundation.lazy.LazyListItemInfo) kotlin.collections.CollectionsKt.lastOrNull((List) this.scrollState.getLayoutInfo().getVisibleItemsInfo());
                // True when the last visible index is 2 or less, and also when no item is visible.
                // For example, last index 2 gives true, 3 gives false, and an empty list (-1)
                // gives true.
                return (item != null ? item.getIndex() : -1) <= 2;
            }
            default: {
                androidx.compose.foundation.lazy.LazyListState state = this.scrollState;
                // Any variant above 5, or a negative one, runs this same check as variant 0.
                return state.getFirstVisibleItemIndex() > 0 || state.getFirstVisibleItemScrollOffset() > 0;
            }
        }
    }
}
