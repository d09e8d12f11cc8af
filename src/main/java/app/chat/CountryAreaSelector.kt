@file:JvmName("CountryAreaSelectorComposable")

package app.chat

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.IntOffset
import app.ui.compose.composableArg
import kotlin.math.roundToInt
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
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
            Box(Modifier.clickable { onCountrySelected(null) }) { label(LocationLabelContent(1, AreaHeader(country))) }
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
                    Box(Modifier.fillMaxWidth().clickable { onCountrySelected(c) }.padding(vertical = 6.dp)) {
                        label(LocationLabelContent(0, CountryItem(c)))
                    }
                }
                CountryAreaRepository.searchAreasGlobal(context, query).take(20).forEach { (c, a) ->
                    Text("${a.name}, ${c.country}", modifier = Modifier.fillMaxWidth().clickable {
                        onCountrySelected(c); onAreaSelected(a); onGeohashChange(a.geohash)
                    }.padding(vertical = 6.dp))
                }
            } else {
                CountryAreaRepository.searchAreas(country, query).take(20).forEach { a ->
                    Box(Modifier.fillMaxWidth().clickable { onAreaSelected(a); onGeohashChange(a.geohash) }.padding(vertical = 6.dp)) {
                        label(LocationLabelContent(3, a))
                    }
                }
            }
        } else if (geohash != null) {
            Button(onClick = { onClose(geohash) }) { Text(stringResource(R.string.location_go_to, area.name, geohash)) }
        }
    }
}

/** A row's label, drawn by the list's label content (LocationLabelContent). */
@Composable
private fun label(content: LocationLabelContent) = composableArg<@Composable () -> Unit>(content)()

/**
 * The country/area picker activity's screen: a top bar with a back arrow, and the selector; a picked area gives its
 * geohash and name to [onPick] (GeohashBookmarkAction kind 1). Back (the arrow, the system
 * button or a swipe) first leaves the chosen country, then the picker (ActionTask kind 5).
 */
@Composable
fun CountryAreaPicker(onPick: (String, String) -> Any, onBack: () -> Unit) {
    val context = LocalContext.current
    val country = remember { mutableStateOf<Country?>(null) }
    val query = remember { mutableStateOf("") }
    val back = remember(onBack) { ActionTask(onBack, country, query, 5, 0.toByte()) }
    BackHandler { back() }
    // A swipe towards the end edge goes back too: it leaves the chosen country, else the picker.
    val offset = remember { Animatable(0f) }
    val width = remember { mutableFloatStateOf(0f) }
    val scope = rememberCoroutineScope()
    val direction = LocalLayoutDirection.current
    val threshold = with(LocalDensity.current) { 96.dp.toPx() }
    @Suppress("UNCHECKED_CAST")
    val swipe = PointerInputHandler(offset, direction, threshold, scope, width, onBack, country, query) as suspend PointerInputScope.() -> Unit
    Column(Modifier.fillMaxWidth().onSizeChanged { width.floatValue = it.width.toFloat() }
        .offset { IntOffset(offset.value.roundToInt(), 0) }.pointerInput(direction, onBack, swipe)) {
        // The top bar: the chosen country, or the picker's title, and the back arrow (ActionTask kind 5).
        composableArg<@Composable () -> Unit>(ButtonBarContent(country, onBack, query))()
        CountryAreaSelector(context, country.value, null, null, query.value, {}, { query.value = it ?: "" },
            { c -> if (c != null) SelectCountryAction(CountryItem(c), country, query, 0).invoke() else { country.value = null; query.value = "" } }, { area -> if (area != null) GeohashBookmarkAction(1, onPick, area).invoke() }, {})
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
