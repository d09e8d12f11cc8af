package app.chat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * A row of the country/area picker's list over [items]: a country (a tap chooses it and clears the
 * query), a country's header over its matching areas, or an area (a tap hands country and area to
 * [onItemAction]).
 */
@Suppress("FunctionName", "UNCHECKED_CAST")
fun ItemRowContent(
    items: List<*>, onItemAction: Function2<*, *, *>, countryState: MutableState<Any?>, queryState: MutableState<Any?>,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val row = Modifier.fillMaxWidth()
    when (val item = items[index]) {
        is CountryItem -> Text("${item.country.flag} ${item.country.country}", row.clickable {
            countryState.value = item.country
            queryState.value = ""
        }.padding(horizontal = 16.dp, vertical = 10.dp))
        is AreaHeader -> Text("${item.country.flag} ${item.country.country}", row.padding(horizontal = 16.dp, vertical = 6.dp),
            style = MaterialTheme.typography.titleSmall)
        is AreaRow -> Text("${item.area.name}, ${item.country.country}", row.clickable {
            (onItemAction as (Any?, Any?) -> Any?)(item.country, item.area)
        }.padding(horizontal = 24.dp, vertical = 10.dp))
    }
}
