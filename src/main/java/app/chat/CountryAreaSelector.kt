@file:JvmName("CountryAreaSelectorComposable")

package app.chat

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import app.action.ActionTask
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.compose.invokeComposable
import com.pelrofen.zemzeme.R
import com.pelrofen.zemzeme.geohash.Area
import com.pelrofen.zemzeme.geohash.Country
import com.pelrofen.zemzeme.geohash.CountryAreaRepository

/**
 * Picks a country and one of its areas from the place table by typing a name: matches by prefix
 * first, at most 20 rows. A picked area gives its geohash; [onClose] goes there.
 */
@Composable
fun CountryAreaSelector(
    context: Context, country: Country?, area: Area?, geohash: String?, location: String?,
    onGeohashChange: (String?) -> Unit, onLocationChange: (String?) -> Unit,
    onCountrySelected: (Country?) -> Unit, onAreaSelected: (Area?) -> Unit, onClose: (String?) -> Unit,
) {
    val query = location ?: ""
    Column(Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 8.dp)) {
        if (country != null) {
            Text("${country.flag} ${country.country}", modifier = Modifier.clickable { onCountrySelected(null) })
        }
        OutlinedTextField(
            value = query,
            onValueChange = { onLocationChange(it) },
            label = { Text(stringResource(if (country == null) R.string.location_search_country_area else R.string.location_search_area)) },
            singleLine = true,
            modifier = Modifier.fillMaxWidth(),
        )
        if (area == null) {
            if (country == null) {
                CountryAreaRepository.searchCountries(context, query).take(20).forEach { c ->
                    Text("${c.flag} ${c.country}", modifier = Modifier.fillMaxWidth().clickable { onCountrySelected(c) }.padding(vertical = 6.dp))
                }
                CountryAreaRepository.searchAreasGlobal(context, query).take(20).forEach { (c, a) ->
                    Text("${a.name}, ${c.country}", modifier = Modifier.fillMaxWidth().clickable {
                        onCountrySelected(c); onAreaSelected(a); onGeohashChange(a.geohash)
                    }.padding(vertical = 6.dp))
                }
            } else {
                CountryAreaRepository.searchAreas(country, query).take(20).forEach { a ->
                    Text(a.name, modifier = Modifier.fillMaxWidth().clickable { onAreaSelected(a); onGeohashChange(a.geohash) }.padding(vertical = 6.dp))
                }
            }
        } else if (geohash != null) {
            Button(onClick = { onClose(geohash) }) { Text(stringResource(R.string.location_go_to, area.name, geohash)) }
        }
    }
}

/**
 * The country/area picker activity's screen: a back link and the selector; a picked area gives its
 * geohash and name to [onPick] (GeohashBookmarkAction kind 1). Back (the link or the system
 * button) first leaves the chosen country, then the picker (ActionTask kind 5).
 */
@Composable
fun CountryAreaPicker(onPick: (String, String) -> Any, onBack: () -> Unit) {
    val context = LocalContext.current
    val country = remember { mutableStateOf<Country?>(null) }
    val query = remember { mutableStateOf("") }
    val back = remember(onBack) { ActionTask(onBack, country, query, 5, 0.toByte()) }
    BackHandler { back() }
    Column(Modifier.fillMaxWidth()) {
        TextButton(onClick = { back() }, modifier = Modifier.padding(horizontal = 16.dp)) {
            Text(stringResource(R.string.location_picker_back))
        }
        CountryAreaSelector(context, country.value, null, null, query.value, {}, { query.value = it ?: "" },
            { country.value = it; query.value = "" }, { area -> if (area != null) GeohashBookmarkAction(1, onPick, area).invoke() }, {})
    }
}

/** CountryAreaSelector in the compiled form the glue calls. */
object CountryAreaSelectorKt {
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun CountryAreaSelector(
        context: Context, country: Country?, area: Area?, geohash: String?, location: String?,
        onGeohashChange: (String?) -> Unit, onLocationChange: (String?) -> Unit,
        onCountrySelected: (Country?) -> Unit, onAreaSelected: (Area?) -> Unit, onClose: (String?) -> Unit,
        composer: Composer, changed: Int,
    ) = invokeComposable(composer) {
        app.chat.CountryAreaSelector(context, country, area, geohash, location, onGeohashChange, onLocationChange,
            onCountrySelected, onAreaSelected, onClose)
    }
}
