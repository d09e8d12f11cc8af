@file:OptIn(ExperimentalMaterial3Api::class)

package app.chat

import android.content.Context
import android.content.Intent
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.action.ScreenAction
import app.ui.compose.composableArg
import com.pelrofen.zemzeme.R
import com.pelrofen.zemzeme.geohash.ChannelID
import com.pelrofen.zemzeme.geohash.Geohash
import com.pelrofen.zemzeme.geohash.GeohashBookmarksStore
import com.pelrofen.zemzeme.geohash.GeohashChannel
import com.pelrofen.zemzeme.geohash.LocationChannelManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/** The location channels sheet: its states, and the pieces of its list that GeohashScreenContent lays out. */
object LocationChannelsSheet {
    /** Whether the location-enabled state is on (the permission item shows only then). */
    @JvmStatic
    fun isEnabled(locationEnabled: MutableState<Any?>): Boolean = locationEnabled.value as Boolean

    /** Opens over the main screen while [ChatViewModel.locationSheetVisible] is set. */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun Sheet(viewModel: ChatViewModel, onDismiss: () -> Unit) {
        val context = LocalContext.current
        val manager = remember { LocationChannelManager.getInstance(context) }
        val bookmarksStore = remember { GeohashBookmarksStore.getInstance(context) }
        val scope = rememberCoroutineScope()
        val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
        val listState = rememberLazyListState()
        val locationEnabled = mirror(manager.locationServicesEnabled, false)
        val permission = mirror(manager.permissionState, manager.permissionState.value)
        val selected = mirror(manager.getSelectedChannel(), manager.getSelectedChannel().value)
        val channels = mirror(manager.availableChannels, emptyList<GeohashChannel>())
        val names = mirror(manager.locationNames, emptyMap<Any, String>())
        val bookmarks = mirror(bookmarksStore.bookmarks, emptyList<String>())
        val bookmarkNames = mirror(bookmarksStore.bookmarkNames, emptyMap<String, String>())
        // People counts per geohash: none known here until the channel's messaging reports them.
        val people = remember { mutableStateOf<Any?>(emptyMap<String, Int>()) }
        val customGeohash = remember { mutableStateOf<Any?>("") }
        val customAux = remember { mutableStateOf<Any?>(null) }
        val geohashError = remember { mutableStateOf<Any?>(null) }
        val pickerVisible = remember { mutableStateOf<Any?>(false) }
        val pickerCountry = remember { mutableStateOf<Any?>(null) }
        val pickerArea = remember { mutableStateOf<Any?>(null) }
        val pickerGeohash = remember { mutableStateOf<Any?>(null) }
        val pickerLocation = remember { mutableStateOf<Any?>(null) }
        // A place picked in the map or area picker activity: teleport there.
        val pickerLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult(),
            GeohashResultCallback({ geohash, _ ->
                TeleportToChannelAction2(geohash.isNotEmpty(), geohash, manager, onDismiss, context, geohashError).invoke()
            }, 1))
        // The system back button closes the sheet, not the app.
        BackHandler(onBack = onDismiss)
        DisposableEffect(manager) {
            manager.beginLiveRefresh()
            onDispose { manager.endLiveRefresh() }
        }
        val accent = MaterialTheme.colorScheme.primary.value.toLong()
        val content = ZemzemeBottomSheetContent3(
            accent, System.currentTimeMillis(), sheetState, locationEnabled, permission, selected, channels,
            names, people, bookmarks, bookmarkNames, customGeohash, customAux, geohashError, pickerVisible,
            pickerCountry, pickerArea, pickerGeohash, pickerLocation, onDismiss, context, scope, bookmarksStore,
            manager, pickerLauncher, listState, viewModel, true
        )
        ModalBottomSheet(onDismissRequest = onDismiss, sheetState = sheetState) {
            composableArg<@Composable ColumnScope.() -> Unit>(content)()
        }
    }

    /** A flow's latest value in a MutableState, the form the sheet's glue reads. */
    @Composable
    private fun <T> mirror(flow: Flow<T>, initial: T): MutableState<Any?> {
        val state = remember(flow) { mutableStateOf<Any?>(initial) }
        LaunchedEffect(flow) { flow.collect { state.value = it } }
        return state
    }
}

/** The sheet's fixed items: its header, the empty-list and bookmarks headers, the map hint. */
object ItemHandler {
    @JvmField
    val headerContent: @Composable LazyItemScope.() -> Unit = {
        Text(stringResource(R.string.location_channels_title), style = MaterialTheme.typography.titleLarge,
            modifier = Modifier.padding(horizontal = 24.dp, vertical = 8.dp))
    }

    @JvmField
    val emptyChannelsContent: @Composable LazyItemScope.() -> Unit = {
        Text(stringResource(R.string.location_finding), fontSize = 12.sp, modifier = Modifier.padding(horizontal = 24.dp))
    }

    @JvmField
    val bookmarkedHeaderContent: @Composable LazyItemScope.() -> Unit = {
        Text(stringResource(R.string.location_bookmarked), style = MaterialTheme.typography.titleSmall,
            modifier = Modifier.padding(horizontal = 24.dp, vertical = 8.dp))
    }

    @JvmField
    val mapOfflineHintContent: @Composable LazyItemScope.() -> Unit = {
        Text(stringResource(R.string.location_map_offline), fontSize = 11.sp, modifier = Modifier.padding(horizontal = 24.dp))
    }
}

/**
 * Keys ([kind] 5) or content types (4) of the sheet's list rows, by index into [list]; kind 8 is
 * the key of a country picker row (UiActionHandler kind 2), by the row itself; kind 29 that of a
 * sidebar channel row (ChatListContent), by the channel.
 */
class ItemKeyFunction(private val kind: Int, private val list: List<*> = emptyList<Any?>()) : (Any?) -> Any {
    override fun invoke(index: Any?): Any = when (kind) {
        5 -> "bookmark_${list[index as Int]}"
        29 -> "channel_$index"
        8 -> when (index) {
            is CountryItem -> "country_${index.country.code}"
            is AreaHeader -> "header_${index.country.code}"
            is AreaRow -> "area_${index.country.code}_${index.area.geohash}"
            else -> index.toString()
        }
        else -> "channel"
    }
}

/** The mesh row: back to the Bluetooth mesh chat. */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun MeshItemLambda(
    viewModel: ChatViewModel, updateTime: Long, manager: LocationChannelManager, onSelect: () -> Unit,
    selected: MutableState<Any?>,
): @Composable LazyItemScope.() -> Unit = {
    GeohashChannelRow(
        stringResource(R.string.location_mesh_title), stringResource(R.string.location_mesh_subtitle),
        (selected.value as ChannelID?)?.isMesh != false, MaterialTheme.colorScheme.primary, false, {},
        ChannelSelectAction(1, onSelect, manager).let { action -> { action.invoke(); Unit } }
    )
}

/** A bookmarked channel's row: its geohash and place name; a tap teleports there, the star removes it. */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun BookmarkedItemLambda(
    list: List<*>, channels: MutableState<Any?>, manager: LocationChannelManager, onSelect: () -> Unit,
    store: GeohashBookmarksStore, names: MutableState<Any?>, people: MutableState<Any?>, selected: MutableState<Any?>,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val geohash = list[index] as String
    val channel = GeohashChannel(GeohashLevels.levelForLength(geohash.length), geohash)
    LaunchedEffect(geohash) { store.resolveNameIfNeeded(geohash) }
    @Suppress("UNCHECKED_CAST")
    val name = (names.value as Map<String, String>)[geohash]
    val sel = selected.value
    GeohashChannelRow(
        "#$geohash", listOfNotNull(name, coverageString(geohash.length)).joinToString(" \u2022 "),
        sel is ChannelID.Location && sel.channel.geohash == geohash, MaterialTheme.colorScheme.primary, false,
        { app.ui.compose.composableArg<@Composable () -> Unit>(GeohashNameContent(store, geohash))() },
        {
            @Suppress("UNCHECKED_CAST")
            TeleportChannelAction(manager, channel, onSelect, channels as MutableState<List<GeohashChannel>>, geohash).invoke()
        }
    )
}

/** The custom geohash entry: type a geohash and teleport there; an empty or bad entry shows its error. */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun CustomGeohashLambda(
    scope: CoroutineScope, sheetState: SheetState, listState: Any?, selected: MutableState<Any?>, context: Context,
    launcher: Any?, mapOnline: Boolean, manager: LocationChannelManager, onSelect: () -> Unit,
    text: MutableState<Any?>, aux: MutableState<Any?>, error: MutableState<Any?>, pickerVisible: MutableState<Any?>,
    pickerCountry: MutableState<Any?>, pickerArea: MutableState<Any?>, pickerGeohash: MutableState<Any?>,
    pickerLocation: MutableState<Any?>,
): @Composable LazyItemScope.() -> Unit = {
    val teleport: () -> Unit = {
        val geohash = (text.value as String).trim().lowercase()
        if (geohash.isNotEmpty() && !Geohash.isValid(geohash)) {
            error.value = context.getString(R.string.location_geohash_invalid)
        } else {
            error.value = null
            TeleportToChannelAction2(geohash.isNotEmpty(), geohash, manager, onSelect, context, error).invoke()
        }
    }
    Row(Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        OutlinedTextField(
            value = text.value as String,
            onValueChange = { text.value = it; error.value = null },
            label = { Text(stringResource(R.string.location_custom_geohash)) },
            singleLine = true,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Go),
            keyboardActions = KeyboardActions(onGo = { teleport() }),
            modifier = Modifier.weight(1f),
        )
        Spacer(Modifier.width(8.dp))
        Button(onClick = teleport) { Text(stringResource(R.string.location_teleport)) }
    }
    if (launcher != null) {
        // The map picker (mode 0) and the country/area picker activity (mode 1) answer through the sheet's launcher.
        @Suppress("UNCHECKED_CAST")
        val pickers = launcher as ActivityResultLauncher<Intent>
        for ((mode, label) in listOf(0 to R.string.location_pick_on_map, 1 to R.string.location_pick_area_list)) {
            Text(
                stringResource(label),
                color = MaterialTheme.colorScheme.primary,
                modifier = Modifier.padding(horizontal = 24.dp, vertical = 4.dp).clickable { PickerLaunchAction(pickers, context, mode).invoke() },
            )
        }
        // The city picker activity, through the same launcher (the inline area picker closes first).
        Text(
            stringResource(R.string.location_pick_city),
            color = MaterialTheme.colorScheme.primary,
            modifier = Modifier.padding(horizontal = 24.dp, vertical = 4.dp).clickable { ScreenAction(true, pickers, context, pickerVisible).invoke() },
        )
    }
    Text(
        stringResource(R.string.location_pick_area),
        color = MaterialTheme.colorScheme.primary,
        modifier = Modifier.padding(horizontal = 24.dp).clickable { FlagSetterAction(13, pickerVisible).invoke() },
    )
}

/** The custom geohash entry's error line ([kind] 4). */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun ErrorLambda(kind: Int, error: MutableState<Any?>): @Composable LazyItemScope.() -> Unit = {
    Text(error.value as String? ?: "", color = MaterialTheme.colorScheme.error, fontSize = 12.sp,
        modifier = Modifier.padding(horizontal = 24.dp))
}
