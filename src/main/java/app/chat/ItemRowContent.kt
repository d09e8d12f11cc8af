package app.chat

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/**
 * A row of the country/area picker's list over [items] (UiActionHandler kind 2): the first
 * commit's [GattItemList] at the row's index. A country or a country's header is chosen into
 * [countryState] and clears [queryState]; an area hands its geohash and name to [onItemAction].
 */
@Suppress("FunctionName", "UNCHECKED_CAST")
fun ItemRowContent(
    items: List<*>, onItemAction: Function2<*, *, *>, countryState: MutableState<Any?>, queryState: MutableState<Any?>,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    GattItemList(items as List<GattItem>, onItemAction as (String, String) -> Unit, countryState, queryState, index)
}
