/*
 * Searches places by name as the user types and lists each match as a row under a back button and
 * a search field. The query text drives the search, the results feed the list, and a tapped row
 * hands its geohash and label to onCitySelected; the back button only calls onBack.
 */
package app.chat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ListItem
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pelrofen.zemzeme.R
import com.pelrofen.zemzeme.geohash.CountryAreaRepository

/** Searches the place table by name; a picked place reports its geohash and "Place, Country". */
@Composable
fun CityPickerScreen(onCitySelected: (String, String?) -> Unit, onBack: () -> Unit) {
    val context = LocalContext.current
    // The query starts empty and is kept with remember, so it lasts while the screen stays in
    // composition.
    var query by remember { mutableStateOf("") }
    // Keyed on query, the search runs again only when the text changes, not on every
    // recomposition.
    val results = remember(query) { CountryAreaRepository.searchAreasGlobal(context, query) }
    Column(Modifier.fillMaxSize().padding(16.dp)) {
        TextButton(onClick = onBack) { Text(stringResource(R.string.picker_back)) }
        OutlinedTextField(
            value = query,
            onValueChange = { query = it },
            label = { Text(stringResource(R.string.picker_search_city)) },
            singleLine = true,
            modifier = Modifier.fillMaxWidth(),
        )
        LazyColumn {
            // Each result is a (country, area) pair, split here into its two parts.
            items(results) { (country, area) ->
                val name = "${area.name}, ${country.country}"
                ListItem(
                    headlineContent = { Text(name) },
                    supportingContent = { Text("#${area.geohash}") },
                    modifier = Modifier.clickable { onCitySelected(area.geohash, name) },
                )
            }
        }
    }
}
