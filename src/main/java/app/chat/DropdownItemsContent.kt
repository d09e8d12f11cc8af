package app.chat

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.pelrofen.zemzeme.geohash.Area
import com.pelrofen.zemzeme.geohash.Country

/** Menu items for the first 20 [areas]; picking one passes it to [onSelect] and closes the menu. */
internal fun areaMenuItems(
    areas: List<Area>,
    onSelect: (Area) -> Unit,
    expanded: MutableState<Boolean>,
    itemText: @Composable (Area) -> Unit,
): @Composable ColumnScope.() -> Unit = {
    for (area in areas.take(20)) {
        // Entries past the twentieth are not shown; an empty list gives an empty menu.
        DropdownMenuItem(
            text = { itemText(area) },
            onClick = remember(onSelect, area) {
                {
                    // The selection is passed on before the menu closes.
                    onSelect(area)
                    expanded.value = false
                }
            },
        )
    }
}

/** Menu items for the first 20 [countries]; picking one passes it to [onSelect] and closes the menu. */
internal fun countryMenuItems(
    countries: List<Country>,
    onSelect: (Country) -> Unit,
    expanded: MutableState<Boolean>,
    itemText: @Composable (Country) -> Unit,
): @Composable ColumnScope.() -> Unit = {
    for (country in countries.take(20)) {
        // Entries past the twentieth are not shown; an empty list gives an empty menu.
        DropdownMenuItem(
            text = { itemText(country) },
            onClick = remember(onSelect, country) {
                {
                    // The selection is passed on before the menu closes.
                    onSelect(country)
                    expanded.value = false
                }
            },
        )
    }
}
