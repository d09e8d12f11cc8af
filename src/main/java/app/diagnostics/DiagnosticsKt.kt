/*
 * Builds the diagnostics screen for the mesh and P2P stack in Compose, with the parsing and
 * formatting helpers it needs. DiagnosticsDialog puts every section into one scrolling list inside
 * a modal screen, and it starts the shared DiagnosticsState only while visible. P2pDiagnosticsCard
 * reads flows from the P2P controller and a bundled config asset, and keeps its log lists in
 * MutableState holders that the refresh helpers write back into. UsageChartsCard takes packet
 * counters once a second and passes its series states to an updater, while StatsSection draws
 * those series. TrafficGraph hands rate lists to a chart state that redraws from a frame clock.
 * The string helpers turn multiaddrs, status text, byte counts and times into display text, and
 * they fall back to fixed defaults on bad input.
 */
package app.diagnostics

import android.content.Context
import android.content.SharedPreferences
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Hub
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.action.Queue
import app.ble.advertise.GattRepositoryHolder
import app.chat.GattStatusScreen
import app.callbacks.AppLog
import app.network.NetworkStatusStore
import app.p2p.BandwidthStats
import app.p2p.ConnectionState2
import app.p2p.Node
import app.p2p.P2PController
import app.p2p.P2PLogEntry
import app.p2p.P2PManager
import app.qr.RelayStore
import app.ui.theme.AppFonts
import prisazo.Prisazo
import app.ui.ModalScreen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.File
import java.util.Locale
import java.util.regex.Pattern

/**
 * Top-level and lateinit: reading it before some code assigns it throws
 * UninitializedPropertyAccessException.
 */
lateinit var prefs: SharedPreferences

/**
 * Shows every diagnostics section in one lazy list while visible is true. When visible is false it
 * still runs its remembers and effects, which ends the polling loops, but it draws nothing.
 */
@Composable
fun DiagnosticsDialog(
    visible: Boolean,
    onDismiss: () -> Unit,
    meshService: GattRepositoryHolder
) {
    val colors = MaterialTheme.colorScheme
    // Fetched once and kept across recompositions, so start and stop below always act on the same
    // object.
    val state = remember { DiagnosticsState.getInstance() }
    val peers by state.peers.collectAsState()
    val peerSeries by state.peerSeries.collectAsState()
    val totalSeries by state.totalSeries.collectAsState()
    val chartMode by state.chartMode.collectAsState()
    val selectedPeer by state.selectedPeer.collectAsState()
    val hiddenPeers by state.hiddenPeers.collectAsState()
    val inboundRates by state.inboundRates.collectAsState()
    val outboundRates by state.outboundRates.collectAsState()
    val peerLabels by state.peerLabels.collectAsState()
    val meshStatus by state.meshStatus.collectAsState()
    val meshPeerCount by state.meshPeerCount.collectAsState()
    val relayStatus by state.relayStatus.collectAsState()
    val gatewayStatus by state.gatewayStatus.collectAsState()
    val lastUpdated by state.lastUpdated.collectAsState()
    val context = LocalContext.current
    val listState = rememberLazyListState()
    // True once the first list item has scrolled out of view. derivedStateOf makes the dialog
    // recompose only when this flips, not on every change of scroll offset.
    val showTopBar by remember { derivedStateOf { listState.firstVisibleItemIndex > 0 } }

    // Fades the top strip between 0 and 0.95 alpha as showTopBar flips, so the strip only covers
    // content once the list is scrolled.
    val topBarAlpha by animateFloatAsState(
        targetValue = if (showTopBar) 0.95f else 0f,
        label = "topBarAlpha"
    )

    // The shared state is started each time the dialog becomes visible, and stopped when it closes or leaves the screen.
    DisposableEffect(visible) {
        if (visible) state.start(meshService)
        onDispose { state.stop() }
    }
    // The mesh's GATT connections, polled each second while the dialog is shown.
    val viewModel = remember { DiagnosticsViewModel() }
    val gattDevices = remember { mutableStateOf<List<GattDevice>>(emptyList()) }
    // Keyed on visible, so when visible turns false this effect is cancelled. That stops both the
    // identity refresh launched beside it and the collect, which would otherwise never return.
    LaunchedEffect(visible) {
        if (visible) {
            launch { refreshDataContainerIdentities(true, meshService, viewModel) }
            viewModel.gattConnections.collect { gattDevices.value = it }
        }
    }
    val scope = rememberCoroutineScope()
    // Mirrors AppLog.fileEnabled as Compose state, so the logs section redraws when the toggle
    // below flips the flag.
    val fileLogs = remember { mutableStateOf(AppLog.fileEnabled) }
    // The app log's last lines, re-read each second while the dialog is shown.
    val recentLogs = remember { mutableStateOf<List<BaseRecord>>(emptyList()) }
    LaunchedEffect(visible) {
        // The loop tests the visible value captured when the effect launched. A change of visible
        // cancels the loop and relaunches it, and when visible is false the body never runs.
        while (visible) {
            recentLogs.value = readRecentLogs(context)
            delay(1000L)
        }
    }

    // The mesh graph's inputs: the mesh's known peers, their nicknames, and the peer pinned in it.
    val peerIdsState = meshService.connectedPeers.collectAsState()
    val peerNicknamesState = meshService.peerNicknames.collectAsState()
    val selectedPeerState = remember { mutableStateOf<String?>(null) }

    // All state and effects are set up above this return, so they keep the same call order whether
    // or not the dialog is shown.
    if (!visible) return

    ModalScreen(onDismiss = onDismiss) {
        Box(Modifier.fillMaxSize()) {
            LazyColumn(
                state = listState,
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Sections appear in this fixed order. This card is item 0, so showTopBar turns
                // true once it scrolls off.
                item { P2pDiagnosticsCard(state) }
                item { NetworkStatusCard() }
                item { ListItemContent(meshService, gattDevices, colors) }
                // The GATT panel: the mesh's server and client switches and its connection limits.
                item { Surface(shape = RoundedCornerShape(12.dp), color = colors.surfaceVariant.copy(alpha = 0.2f)) { GattStatusScreen(colors, Queue, scope, meshService, Queue.gattServerEnabled, gattDevices, Queue.maxServerConnections, Queue.gattClientEnabled, Queue.maxClientConnections, Queue.maxTotalConnections) } }
                item { PeerMapSection(colors, peerNicknamesState, peerIdsState, selectedPeerState, meshService, viewModel, visible) }
                // Flips the global flag first and then copies it back, so fileLogs holds the value
                // after the flip.
                item { LogsSection(colors, { AppLog.fileEnabled = !AppLog.fileEnabled; fileLogs.value = AppLog.fileEnabled }, fileLogs) }
                // A one-off read beside the once-a-second loop. Both write recentLogs, and
                // whichever finishes last wins.
                item { RecentLogsSection(colors, { scope.launch { recentLogs.value = readRecentLogs(context) } }, recentLogs) }
                item { TrafficGraph(inboundRates, outboundRates, Modifier.fillMaxWidth()) }
                item { UsageChartsCard(meshService) }
            }
            // Drawn after the list inside the Box, so it lies over the list's top 56 dp as a strip
            // whose alpha is topBarAlpha.
            Box(
                Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .background(colors.surface.copy(alpha = topBarAlpha))
            )
        }
    }
}

/**
 * Gives each peer the palette color at its index, or a hash-based color once the palette runs out,
 * and never replaces a color already in the map. With a 3-color palette and peers [a, b, c, d], d
 * gets generatePeerColor(d), and if a already had a color it keeps it. A peer listed twice keeps
 * its first color.
 */
fun buildPeerColorMap(
    existing: SnapshotStateMap<String, Color>,
    peersColor: List<Color>,
    peers: List<String>
) {
    peers.forEachIndexed { index, peerId ->
        existing.putIfAbsent(peerId, peersColor.getOrNull(index) ?: generatePeerColor(peerId))
    }
}

fun generatePeerColor(peerId: String): Color {
    // Masking the sign bit keeps the hash non-negative, so the hue lands in 0..359. For a hashCode
    // of -1 the mask gives 2147483647, and 2147483647 % 360 is 127. The same id gives the same hue
    // on every call.
    val baseHue = (peerId.hashCode() and 0x7FFFFFFF) % 360
    // Saturation and value are fixed, so peers differ only by hue.
    return Color.hsv(baseHue.toFloat(), 0.65f, 0.95f)
}

/**
 * Draws one 56 dp line chart with a left axis strip, then a clickable legend in every mode but
 * OVERALL. The selected peer's line is drawn thicker and its label bold.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun StatsSection(
    title: String,
    peers: List<String>,
    series: Map<String, List<Float>>,
    totals: List<Float>?,
    mode: ScopeMode,
    selectedPeer: String?,
    onSelectPeer: (String) -> Unit,
    isPeerVisible: (String) -> Boolean,
    peerColor: (String) -> Color,
    peerLabel: (String) -> String,
    onTogglePeer: (String) -> Unit
) {
    val colors = MaterialTheme.colorScheme
    val axisWidth = 40.dp

    Box(Modifier.fillMaxWidth().height(56.dp)) {
        Canvas(Modifier.fillMaxSize()) {
            // plot area starts right of the axis labels
            val left = axisWidth.toPx()
            // OVERALL draws only the totals, under the key "", so peerColor is asked for "". Other
            // modes draw each series that isVisible accepts and, when peers is non-empty, that
            // peers also lists.
            val lines: Map<String, List<Float>> =
                if (mode == ScopeMode.OVERALL) mapOf("" to (totals ?: emptyList()))
                else series.filterKeys { (peers.isEmpty() || it in peers) && isPeerVisible(it) }
            // Falls back to 1 when there are no samples or all of them are zero, so the divide
            // below never hits zero and a flat line sits at the bottom.
            val maxValue = lines.values.flatten().maxOrNull()?.takeIf { it > 0f } ?: 1f
            for ((peer, values) in lines) {
                // A line needs two points; this also keeps the step's divisor, values.size - 1,
                // above zero.
                if (values.size < 2) continue
                // Samples are spread evenly across the plot width whatever their count. With a 400
                // px canvas, a 100 px axis and 61 samples, each step is 300 / 60 = 5 px.
                val step = (size.width - left) / (values.size - 1)
                val path = Path()
                values.forEachIndexed { index, value ->
                    val x = left + index * step
                    // Canvas y grows downward, so a value equal to maxValue maps to 0 (the top)
                    // and a value of 0 maps to the full height (the bottom).
                    val y = size.height * (1f - value / maxValue)
                    if (index == 0) path.moveTo(x, y) else path.lineTo(x, y)
                }
                // Stroke widths here are in pixels, not dp.
                drawPath(path, peerColor(peer), style = Stroke(width = if (peer == selectedPeer) 3f else 1.5f))
            }
        }
        // The Row lies over the Canvas. Only its left axisWidth box holds text, and the Spacer
        // takes the rest so the plot shows through.
        Row(Modifier.fillMaxSize()) {
            Box(Modifier.width(axisWidth).fillMaxHeight()) {
                Text(
                    text = "p/s",
                    modifier = Modifier.align(Alignment.CenterStart).padding(start = 2.dp).rotate(-90f),
                    color = colors.onSurface.copy(alpha = 0.7f),
                    fontSize = 10.sp,
                    fontFamily = AppFonts.fontFamily
                )
                // The top axis label is cut to an integer, so 7.9 shows as 7.
                val maxLabel = when (mode) {
                    ScopeMode.OVERALL -> (totals?.maxOrNull() ?: 0f).toInt().toString()
                    else -> {
                        // sum of all peer series per sample over the 60-sample window
                        val sums = (0 until 60).map { index ->
                            var sum = 0.0
                            for (values in series.values) {
                                // A series shorter than the index adds 0. With series [3, 5] and
                                // [4, 1] the sums start 7, 6 and then zeros, so the label reads 7.
                                sum += values.getOrNull(index)?.toDouble() ?: 0.0
                            }
                            sum.toFloat()
                        }
                        (sums.maxOrNull() ?: 0f).toInt().toString()
                    }
                }
                Text(
                    text = maxLabel,
                    modifier = Modifier.align(Alignment.TopEnd).padding(end = 4.dp),
                    color = colors.onSurface.copy(alpha = 0.7f),
                    fontSize = 10.sp,
                    fontFamily = AppFonts.fontFamily
                )
                Text(
                    text = "0",
                    modifier = Modifier.align(Alignment.BottomEnd).padding(end = 4.dp),
                    color = colors.onSurface.copy(alpha = 0.7f),
                    fontSize = 10.sp,
                    fontFamily = AppFonts.fontFamily
                )
            }
            Spacer(Modifier.weight(1f))
        }
    }

    // Without an explicit peer list the legend shows every key in the series map, hidden ones
    // included, so a hidden peer can be toggled back on.
    val legendPeers = if (peers.isNotEmpty()) peers else series.keys.toList()
    if (mode != ScopeMode.OVERALL && legendPeers.isNotEmpty()) {
        Column(Modifier.fillMaxWidth()) {
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                legendPeers.forEach { peer ->
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(4.dp)
                    ) {
                        // The dot toggles visibility through onTogglePeer; the label beside it
                        // selects through onSelectPeer.
                        Box(
                            Modifier
                                .size(8.dp)
                                .background(peerColor(peer), CircleShape)
                                .clickable { onTogglePeer(peer) }
                        )
                        Text(
                            text = peerLabel(peer),
                            modifier = Modifier.clickable { onSelectPeer(peer) },
                            fontSize = 10.sp,
                            fontWeight = if (peer == selectedPeer) FontWeight.Bold else null,
                            fontFamily = AppFonts.fontFamily
                        )
                    }
                }
            }
        }
    }
}

/** The usage charts: mesh packets in and out each second over the last 60, overall, per device or per peer. */
@Composable
fun UsageChartsCard(meshService: GattRepositoryHolder) {
    val colors = MaterialTheme.colorScheme
    // Starts in OVERALL. Its ordinal also picks which of the three mode labels below is
    // highlighted.
    val mode = remember { mutableStateOf(ScopeMode.OVERALL) }
    val latest = remember { mutableStateOf(ZoomState(0f, 0f)) }
    val inTotals = remember { mutableStateOf<List<Float>>(emptyList()) }
    val outTotals = remember { mutableStateOf<List<Float>>(emptyList()) }
    // Four count maps, each filled from the map at the same index of every UsageCounters.take()
    // below. All four are also handed to UsageStatsUpdater.
    val counts = List(4) { remember { mutableStateOf<Map<String, Int>>(emptyMap()) } }
    val inSeries = remember { mutableStateOf<Map<String, List<Float>>>(emptyMap()) }
    val outSeries = remember { mutableStateOf<Map<String, List<Float>>>(emptyMap()) }
    val inKeys = remember { mutableStateOf<List<String>>(emptyList()) }
    val outKeys = remember { mutableStateOf<List<String>>(emptyList()) }
    // Keyed on Unit, so the updater and the counter loop start once when the card enters
    // composition and stop only when it leaves.
    LaunchedEffect(Unit) {
        launch {
            UsageStatsUpdater(true, mode, latest, inTotals, outTotals, counts[0], counts[1], inSeries, outSeries, inKeys, outKeys, counts[2], counts[3]).run()
        }
        // The result of this first take is dropped, so nothing taken before the card appeared
        // reaches latest or counts.
        UsageCounters.take()
        while (true) {
            delay(1000L)
            val taken = UsageCounters.take()
            // latest gets the summed values of the first two maps. take must return at least two
            // maps, and no more than four, because each map's index picks a counts slot.
            latest.value = ZoomState(taken[0].values.sum().toFloat(), taken[1].values.sum().toFloat())
            taken.forEachIndexed { i, map -> counts[i].value = map }
        }
    }
    // Peer colors, the selected peer and the hidden set are kept here rather than per chart, so
    // selecting or hiding a peer applies to the in chart and the out chart alike.
    val peerColors = remember { mutableStateMapOf<String, Color>() }
    val selected = remember { mutableStateOf<String?>(null) }
    val hidden = remember { mutableStateOf<Set<String>>(emptySet()) }
    @Suppress("UNCHECKED_CAST")
    val colorOf = PeerColorLookup(peerColors, 0) as (String) -> Color
    val nicknames by meshService.peerNicknames.collectAsState()
    // Reads mode.value when called, so labels switch with the mode. In PER_PEER a peer without a
    // nickname shows its first 8 characters, so abcdef123456 becomes abcdef12. Other modes show
    // the key as it is.
    val label: (String) -> String = { key -> if (mode.value == ScopeMode.PER_PEER) nicknames[key] ?: key.take(8) else key }
    Surface(shape = RoundedCornerShape(12.dp), color = colors.surfaceVariant.copy(alpha = 0.2f)) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // kind is the label's index: 0 for overall, 1 for per device, 2 for per peer. The
                // highlight compares it with mode's ordinal, so this list must stay in ScopeMode's
                // declaration order.
                listOf("overall", "per device", "per peer").forEachIndexed { kind, text ->
                    @Suppress("UNCHECKED_CAST")
                    Text(
                        text = text,
                        modifier = Modifier.clickable(onClick = SetValueAction(kind, mode) as () -> Unit),
                        color = if (mode.value.ordinal == kind) colors.primary else colors.onSurface.copy(alpha = 0.6f),
                        fontSize = 11.sp,
                        fontFamily = AppFonts.fontFamily
                    )
                }
            }
            // Each entry holds a title, key list, series map and totals, destructured by position.
            // The casts below restore their types, so the four values must stay in this order.
            for ((title, keys, series, totals) in listOf(
                listOf("packets in", inKeys.value, inSeries.value, inTotals.value),
                listOf("packets out", outKeys.value, outSeries.value, outTotals.value)
            )) {
                Text(text = title as String, fontSize = 11.sp, fontFamily = AppFonts.fontFamily)
                @Suppress("UNCHECKED_CAST")
                StatsSection(
                    title, keys as List<String>, series as Map<String, List<Float>>, totals as List<Float>, mode.value,
                    selected.value, { selected.value = it }, { it !in hidden.value }, colorOf, label,
                    { hidden.value = if (it in hidden.value) hidden.value - it else hidden.value + it }
                )
            }
        }
    }
}

/**
 * Draws the inbound and outbound rate lists through a remembered TrafficChartState, which is first
 * attached to the shared DiagnosticsState. animate is handed frameTime, and draw reads
 * frameTime.longValue inside the Canvas. Each write to it therefore redraws the chart without
 * recomposing the composable.
 */
@Composable
fun TrafficGraph(inbound: List<Float>, outbound: List<Float>, modifier: Modifier) {
    val density = LocalDensity.current
    val chartState = remember { TrafficChartState() }
    val colors = MaterialTheme.colorScheme
    val state = remember { DiagnosticsState.getInstance() }
    LaunchedEffect(Unit) {
        chartState.attach(state)
    }
    val frameTime = remember { mutableLongStateOf(0L) }
    // LaunchedEffect compares its keys by equality, so a new list equal to the old one does not
    // run update again.
    LaunchedEffect(inbound, outbound) {
        chartState.update(inbound, outbound)
    }
    LaunchedEffect(Unit) {
        chartState.animate(frameTime)
    }
    BoxWithConstraints(modifier) {
        Canvas(Modifier.fillMaxSize()) {
            chartState.draw(this, density, colors, frameTime.longValue)
        }
    }
}

/**
 * Shows the status store's current value as plain text taken from its toString, and updates as the
 * status flow emits.
 */
@Composable
fun NetworkStatusCard() {
    val colors = MaterialTheme.colorScheme
    val statusStore = remember { NetworkStatusStore.getInstance() }
    val status by statusStore.status.collectAsState()
    Surface(
        shape = RoundedCornerShape(12.dp),
        color = colors.surfaceVariant.copy(alpha = 0.2f)
    ) {
        Text(
            text = status.toString(),
            modifier = Modifier.padding(12.dp),
            color = colors.onSurface,
            fontSize = 11.sp,
            fontFamily = AppFonts.fontFamily
        )
    }
}

/**
 * The P2P panel: node state, peer id, DHT and bootstrap status, dial attempts, connected nodes,
 * bandwidth, the optional bootstrap and relay switches, and a log viewer with category filter,
 * refresh, clear, share and save. Flows come from the P2PManager's controller. The log lists live
 * in MutableState holders this card owns and hands to the refresh helpers.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun P2pDiagnosticsCard(state: DiagnosticsState) {
    val context = LocalContext.current
    val colors = MaterialTheme.colorScheme
    val scope = rememberCoroutineScope()
    val manager = remember { P2PManager.getInstance(context) }
    val controller = remember { manager.controller }
    LaunchedEffect(Unit) {
        // Runs once when the card enters composition; after that the card reads its log category
        // from state.logCategory.
        state.attach(controller)
    }
    val nodeState by controller.nodeState.collectAsState()
    val peerId by controller.peerId.collectAsState()
    val dhtStatus by controller.dhtStatus.collectAsState()
    val hostPeerCount by controller.hostPeerCount.collectAsState()
    val statsJson by controller.bandwidthStats.collectAsState()
    val startedAt by controller.startedAt.collectAsState()
    val logCategory by state.logCategory.collectAsState()
    val connectedNodes by controller.connectedNodes.collectAsState()
    val peerAddresses by controller.peerAddresses.collectAsState()
    val dialAttempts by controller.dialAttempts.collectAsState()

    // Read from the bundled asset once per composition lifetime. A missing file or malformed JSON
    // becomes an empty list, which hides the bootstrap section.
    val bootstrapPeers = remember {
        try {
            val config = context.assets.open("dht_config.json").bufferedReader().use { it.readText() }
            val json = JSONObject(config)
            val addresses = ArrayList<String>()
            for (key in listOf(
                "bootstrap_peers_dns_primary",
                "bootstrap_peers_dns_fallback",
                "bootstrap_peers_ip_fallback"
            )) {
                // Absent keys are skipped, so any subset of the three lists works.
                val array = json.optJSONArray(key) ?: continue
                for (i in 0 until array.length()) {
                    addresses.add(array.getString(i))
                }
            }
            // group multiaddrs by their /p2p/ peer id
            val byPeer = LinkedHashMap<String, MutableSet<String>>()
            for (address in addresses) {
                // \w covers letters, digits and underscore, so the id ends at the next slash, and
                // addresses without /p2p/ are left out. LinkedHashMap keeps peers in first-seen
                // order, and the index-based connected dots below depend on that order.
                val match = Regex("/p2p/(\\w+)").find(address) ?: continue
                byPeer.getOrPut(match.groupValues[1]) { LinkedHashSet() }.add(address)
            }
            byPeer.map { (id, peerAddrs) ->
                val host = peerAddrs.firstNotNullOfOrNull { extractIp4(it) } ?: "dns"
                // An address with /tcp/4001 yields tcp:4001, and one with /udp/4001 plus quic
                // yields quic:4001. tcp is checked first, and any other address adds nothing;
                // distinct() folds repeats.
                val transports = peerAddrs.mapNotNull { address ->
                    when {
                        address.contains("/tcp/") ->
                            "tcp:" + (Regex("/tcp/(\\d+)").find(address)?.groupValues?.get(1) ?: "")
                        address.contains("/udp/") && address.contains("quic") ->
                            "quic:" + (Regex("/udp/(\\d+)").find(address)?.groupValues?.get(1) ?: "")
                        else -> null
                    }
                }
                BootstrapPeer(host, id, transports.distinct())
            }
        } catch (e: Exception) {
            emptyList()
        }
    }

    val p2pLogsState = remember { mutableStateOf<List<P2PLogEntry>>(emptyList()) }
    val appLogsState = remember { mutableStateOf<List<String>>(emptyList()) }
    val errorState = remember { mutableStateOf<String?>(null) }
    val loadingState = remember { mutableStateOf(false) }
    var p2pLogs by p2pLogsState
    var appLogs by appLogsState
    var errorMessage by errorState
    var loading by loadingState
    var sharing by remember { mutableStateOf(false) }
    var saving by remember { mutableStateOf(false) }
    var pendingExport by remember { mutableStateOf<String?>(null) }
    val lastRefreshState = remember { mutableStateOf<Long?>(null) }
    var lastRefresh by lastRefreshState
    val node = remember { manager.getNode() }
    // A new holder is created whenever logCategory changes, so the refresh action and job built
    // below see the current filter.
    val categoryState = remember(logCategory) { mutableStateOf(logCategory) }

    val exportLauncher = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("application/zip")) { uri ->
        // The zip is copied to the place the picker returns; a cancelled picker returns null.
        val zip = state.exportedFile
        // Nothing is written unless the picker returned a destination and an exported file exists.
        if (uri != null && zip != null) {
            @Suppress("UNCHECKED_CAST")
            scope.launch(Dispatchers.IO, block = WriteFileCoroutine(context, uri, zip, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
        }
        pendingExport = null
    }

    // Parsed again only when the stats JSON string changes.
    val stats = remember(statsJson) { parseStats(statsJson) }

    // Both whens cover every ConnectionState2 without an else, so a new state must be added here
    // before this compiles.
    val statusColor = when (nodeState) {
        ConnectionState2.STOPPED -> Color(0xFF8E8E93)
        ConnectionState2.STARTING -> Color(0xFFFF9500)
        ConnectionState2.RUNNING -> Color(0xFF00C851)
        ConnectionState2.ERROR -> Color(0xFFFF3B30)
    }

    val statusText = when (nodeState) {
        ConnectionState2.STOPPED -> "stopped"
        ConnectionState2.STARTING -> "starting"
        ConnectionState2.RUNNING -> "running"
        ConnectionState2.ERROR -> "error"
    }

    // Keys are what setLogCategory stores and values are the chip labels. mapOf keeps insertion
    // order, which is the chip order.
    val categories = remember {
        mapOf(
            "all" to "All",
            "node" to "Node",
            "dht" to "DHT",
            "stream" to "Stream",
            "topics" to "Topics",
            "pubsub" to "PubSub",
            "bootstrap" to "Bootstrap",
            "network" to "Network"
        )
    }

    // Keyed on the category, so this runs on first composition and again each time a different
    // filter is picked.
    // LaunchSessionAction hands its second state on last, as the loading flag.
    @Suppress("UNCHECKED_CAST")
    val refreshAction = LaunchSessionAction(scope, node, context, p2pLogsState, loadingState, appLogsState, errorState, lastRefreshState, categoryState) as () -> Unit
    LaunchedEffect(logCategory) {
        DataRefreshJob(node, context, p2pLogsState, appLogsState, errorState, lastRefreshState, categoryState, loadingState).run()
    }

    Surface(
        shape = RoundedCornerShape(12.dp),
        color = colors.surfaceVariant.copy(alpha = 0.2f)
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Icon(Icons.Filled.Hub, contentDescription = null, tint = Color(0xFF5AC8FA))
                Text(
                    text = "p2p diagnostics",
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = AppFonts.fontFamily
                )
                Spacer(Modifier.weight(1f))
                // A 99 dp corner radius on a 10 dp box draws a circle.
                Box(Modifier.size(10.dp).background(statusColor, RoundedCornerShape(99.dp)))
            }

            // Computed only when the card recomposes; nothing here ticks it, so it moves on only
            // as other state changes. formatDuration turns 125000 ms into 2m 5s.
            val uptime = startedAt?.let { formatDuration(System.currentTimeMillis() - it) } ?: "--"
            Text(
                text = "node: $statusText • host peers: $hostPeerCount • uptime: $uptime",
                color = colors.onSurface.copy(alpha = 0.85f),
                fontSize = 11.sp,
                fontFamily = AppFonts.fontFamily
            )

            val clipboard = LocalClipboardManager.current
            val fallbackPeerIdState = remember { mutableStateOf<String?>(null) }
            val fallbackPeerId by fallbackPeerIdState
            // The id is re-queried from the running node on every node state change as a fallback
            // for when the flow value is null.
            @Suppress("UNCHECKED_CAST")
            LaunchedEffect(nodeState, block = PeerIdCoroutine(node, mutableStateOf(nodeState), fallbackPeerIdState, null) as suspend CoroutineScope.() -> Unit)
            // A blank id counts as missing, so null and empty both show not available and make the
            // text unclickable.
            val shownPeerId = (peerId ?: fallbackPeerId)?.takeUnless { it.isBlank() }
            Text(
                text = "peer id: " + (shownPeerId ?: "not available"),
                modifier = if (shownPeerId != null) {
                    Modifier.clickable { clipboard.setText(AnnotatedString(shownPeerId)) }
                } else {
                    Modifier
                },
                color = colors.onSurface.copy(alpha = 0.85f),
                fontSize = 11.sp,
                fontFamily = AppFonts.fontFamily,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )

            // A blank status string shows as unavailable.
            Text(
                text = "dht: " + (if (dhtStatus.isBlank()) "unavailable" else dhtStatus),
                color = colors.onSurface.copy(alpha = 0.75f),
                fontSize = 11.sp,
                fontFamily = AppFonts.fontFamily,
                maxLines = 3
            )

            if (bootstrapPeers.isNotEmpty()) {
                // Only a count is known, so the first N listed peers, by position, are marked
                // connected. With N = 2 and three peers the first two light up, whatever their
                // ids.
                val connectedBootstrap = parseBootstrapCount(dhtStatus)
                Text(
                    text = "dht bootstrap",
                    color = colors.onSurface.copy(alpha = 0.55f),
                    fontSize = 11.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = AppFonts.fontFamily
                )
                bootstrapPeers.forEachIndexed { index, peer ->
                    val connected = index < connectedBootstrap
                    val dotColor = if (connected) Color(0xFF00C851) else Color(0xFF8E8E93)
                    Surface(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(8.dp),
                        color = colors.surfaceVariant.copy(alpha = 0.35f)
                    ) {
                        Row(
                            modifier = Modifier.padding(8.dp),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(8.dp)
                        ) {
                            Box(Modifier.size(8.dp).background(dotColor, CircleShape))
                            Text(
                                text = "${peer.host} ${peer.peerId.take(8)} ${peer.transports.joinToString(" ")}",
                                color = colors.onSurface.copy(alpha = if (connected) 0.9f else 0.6f),
                                fontSize = 10.sp,
                                fontFamily = AppFonts.fontFamily
                            )
                        }
                    }
                }
            }

            if (dialAttempts.isNotEmpty()) {
                // Oldest attempt first.
                val attempts = dialAttempts.values.sortedBy { it.startedAt }
                Text(
                    text = "connecting (${attempts.size})",
                    color = colors.onSurface.copy(alpha = 0.55f),
                    fontSize = 11.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = AppFonts.fontFamily
                )
                for (attempt in attempts) {
                    // Only the exact strings dialing and connected get their own look; any other
                    // state shows as failed.
                    val (attemptColor, attemptLabel) = when (attempt.state) {
                        "dialing" -> Color(0xFFFF9500) to "dialing…"
                        "connected" -> Color(0xFF00C851) to "connected"
                        else -> Color(0xFFFF3B30) to "failed"
                    }
                    val addrs = attempt.addrs
                    // The IP comes from the first comma-separated address that holds an IPv4, or
                    // else from the controller's known address for that peer. If both give null,
                    // the IP is left out of the row.
                    val ip = addrs.split(",").firstNotNullOfOrNull { extractIp4(it.trim()) }
                        ?: peerAddresses[attempt.peerID]?.let { extractIp4(it) }
                    // QUIC is checked before TCP, ignoring case, so an address list with both
                    // shows QUIC.
                    val transport = if (addrs.contains("quic", ignoreCase = true)) {
                        "QUIC"
                    } else if (addrs.contains("/tcp/", ignoreCase = true)) {
                        "TCP"
                    } else {
                        null
                    }
                    // Port is the first number after /udp/ or /tcp/ in any listed address.
                    val port = addrs.split(",").firstNotNullOfOrNull {
                        Regex("/(?:udp|tcp)/(\\d+)").find(it.trim())?.groupValues?.get(1)
                    }
                    val elapsed = System.currentTimeMillis() - attempt.startedAt
                    // Whole seconds past one second: 850 ms shows as 850ms and 12500 ms as 12s.
                    // Like uptime, it changes only on recomposition.
                    val elapsedText = if (elapsed < 1000L) "${elapsed}ms" else "${elapsed / 1000}s"
                    Surface(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(8.dp),
                        color = colors.surfaceVariant.copy(alpha = 0.35f)
                    ) {
                        Row(
                            modifier = Modifier.padding(8.dp),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(8.dp)
                        ) {
                            Box(Modifier.size(8.dp).background(attemptColor, CircleShape))
                            Text(
                                text = listOfNotNull(ip, port, transport).joinToString(" "),
                                modifier = Modifier.weight(1f),
                                color = colors.onSurface.copy(alpha = 0.9f),
                                fontSize = 10.sp,
                                fontFamily = AppFonts.fontFamily
                            )
                            Text(
                                text = "$attemptLabel $elapsedText",
                                color = attemptColor,
                                fontSize = 10.sp,
                                fontFamily = AppFonts.fontFamily
                            )
                        }
                    }
                }
            }

            if (connectedNodes.isNotEmpty()) {
                Text(
                    text = "connected nodes (${connectedNodes.size})",
                    color = colors.onSurface.copy(alpha = 0.55f),
                    fontSize = 11.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = AppFonts.fontFamily
                )
                for (node in connectedNodes) {
                    val ip = peerAddresses[node.peerID]?.let { extractIp4(it) }
                    // Names are cached per peer id, and info is read again when that peer's
                    // lastSeen changes.
                    val name = remember(node.peerID) { controller.displayName(node.peerID) }
                    val info = remember(node.peerID, node.lastSeen) { controller.connectionInfo(node.peerID) }
                    val transport = info?.transport?.let {
                        if (it.contains("quic", ignoreCase = true)) {
                            "QUIC"
                        } else if (it.contains("tcp", ignoreCase = true)) {
                            "TCP"
                        } else {
                            // Other transport names are uppercased with Locale.ROOT, so the result
                            // does not depend on the device language.
                            it.uppercase(Locale.ROOT)
                        }
                    }
                    val details = info?.direction
                    Surface(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(8.dp),
                        color = colors.surfaceVariant.copy(alpha = 0.35f)
                    ) {
                        Row(
                            modifier = Modifier.padding(8.dp),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(8.dp)
                        ) {
                            Text(
                                text = name,
                                modifier = Modifier.weight(1f),
                                color = colors.onSurface.copy(alpha = 0.9f),
                                fontSize = 10.sp,
                                fontFamily = AppFonts.fontFamily
                            )
                            // Missing parts are skipped, so the row may show only some of ip,
                            // transport and direction.
                            Text(
                                text = listOfNotNull(ip, transport, details).joinToString(" "),
                                color = colors.onSurface.copy(alpha = 0.75f),
                                fontSize = 10.sp,
                                fontFamily = AppFonts.fontFamily
                            )
                        }
                    }
                }
            }

            // The current rate shown is inbound plus outbound.
            val totalRate = stats.currentRateOut + stats.currentRateIn
            Text(
                text = "bw session: " + formatBytes(stats.sessionTotal) +
                    " • current: " + P2PController.formatRate(totalRate),
                color = colors.onSurface.copy(alpha = 0.75f),
                fontSize = 11.sp,
                fontFamily = AppFonts.fontFamily
            )
            Text(
                text = "in " + P2PController.formatRate(stats.currentRateIn) +
                    " • out " + P2PController.formatRate(stats.currentRateOut) +
                    " • daily " + formatBytes(stats.dailyTotal),
                color = colors.onSurface.copy(alpha = 0.65f),
                fontSize = 10.sp,
                fontFamily = AppFonts.fontFamily
            )

            val relayStore = remember { RelayStore.getInstance(context) }
            // The active bootstrap count is re-read when the node state changes, and after disable.
            var bootstrapCount by remember(nodeState) { mutableStateOf(relayStore.activeBootstrapCount()) }
            if (bootstrapCount > 0) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "optional bootstrap: $bootstrapCount node${if (bootstrapCount != 1) "s" else ""} active",
                        color = Color(0xFF4CAF50),
                        fontSize = 11.sp,
                        fontFamily = AppFonts.fontFamily
                    )
                    Spacer(Modifier.weight(1f))
                    TextButton(
                        onClick = {
                            scope.launch {
                                // Runs in order: disable, flush the node, then read the count
                                // again. A count of 0 removes this row.
                                relayStore.disableBootstrapNodes(controller)
                                // The node stops dialing the removed nodes too.
                                RepositoryFlushJob(node).run()
                                bootstrapCount = relayStore.activeBootstrapCount()
                            }
                        },
                        contentPadding = PaddingValues(horizontal = 10.dp, vertical = 4.dp)
                    ) {
                        Text("disable")
                    }
                }
            }

            // Not keyed, so after the first composition the count changes only through this row's
            // own disable button.
            var relayCount by remember { mutableStateOf(relayStore.activeRelayCount()) }
            if (relayCount > 0) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "optional nostr: $relayCount relay${if (relayCount != 1) "s" else ""} active",
                        color = Color(0xFF4CAF50),
                        fontSize = 11.sp,
                        fontFamily = AppFonts.fontFamily
                    )
                    Spacer(Modifier.weight(1f))
                    // Runs at once on the main thread inside the click. A count of 0 hides the
                    // row.
                    TextButton(
                        onClick = {
                            relayStore.disableRelays()
                            relayCount = relayStore.activeRelayCount()
                        },
                        contentPadding = PaddingValues(horizontal = 10.dp, vertical = 4.dp)
                    ) {
                        Text("disable")
                    }
                }
            }

            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Tapping a chip stores its key in state. The new logCategory re-keys the
                // LaunchedEffect above, which loads the logs again.
                categories.forEach { (key, label) ->
                    Text(
                        text = label,
                        modifier = Modifier.clickable { state.setLogCategory(key) },
                        color = if (key == logCategory) colors.primary else colors.onSurface.copy(alpha = 0.6f),
                        fontSize = 11.sp,
                        fontFamily = AppFonts.fontFamily
                    )
                }
            }

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Refresh and clear share the loading flag, so neither can be tapped while loading
                // is true.
                TextButton(
                    onClick = refreshAction,
                    modifier = Modifier.weight(1f),
                    enabled = !loading
                ) {
                    Text(if (loading) "refreshing…" else "refresh")
                }
                TextButton(
                    onClick = {
                        scope.launch {
                            loading = true
                            try {
                                // Steps run in order. If clearing the controller's logs throws,
                                // the list and the file stay as they were. If the file clear
                                // fails, getOrThrow turns its failed Result into an exception
                                // after the P2P list is already empty. Either error lands in
                                // errorMessage.
                                controller.clearLogs()
                                p2pLogs = emptyList()
                                // The app's log folder is emptied too, so the list below is empty.
                                LogRepository.clearLogs(File(context.filesDir, "logs")).getOrThrow()
                                appLogs = emptyList()
                                lastRefresh = System.currentTimeMillis()
                            } catch (e: Exception) {
                                errorMessage = e.message
                            } finally {
                                loading = false
                            }
                        }
                    },
                    modifier = Modifier.weight(1f),
                    enabled = !loading
                ) {
                    Text("clear")
                }
            }

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Share and save disable each other, so only one of them runs at a time.
                OutlinedButton(
                    onClick = {
                        scope.launch {
                            sharing = true
                            try {
                                state.shareLogs(context)
                            } catch (e: Exception) {
                                errorMessage = e.message
                            } finally {
                                sharing = false
                            }
                        }
                    },
                    modifier = Modifier.weight(1f),
                    enabled = !sharing && !saving
                ) {
                    Text(if (sharing) "sharing…" else "share logs")
                }
                OutlinedButton(
                    onClick = {
                        scope.launch {
                            saving = true
                            try {
                                // pendingExport holds the returned value. The picker's result
                                // handler reads state.exportedFile instead, and then clears
                                // pendingExport.
                                pendingExport = state.exportLogs(context)
                                state.launchExport(exportLauncher)
                            } catch (e: Exception) {
                                errorMessage = e.message
                            } finally {
                                saving = false
                            }
                        }
                    },
                    modifier = Modifier.weight(1f),
                    enabled = !sharing && !saving
                ) {
                    Text(if (saving) "saving…" else "save logs")
                }
            }

            // errorMessage and lastRefresh are delegated vars, which Kotlin cannot smart-cast,
            // hence the ?: fallbacks below.
            if (errorMessage != null) {
                Text(
                    text = errorMessage ?: "",
                    color = Color(0xFFFF3B30),
                    fontSize = 11.sp,
                    fontFamily = AppFonts.fontFamily
                )
            }
            if (lastRefresh != null) {
                Text(
                    text = "last refresh " + formatClockTime(lastRefresh ?: 0L),
                    color = colors.onSurface.copy(alpha = 0.6f),
                    fontSize = 10.sp,
                    fontFamily = AppFonts.fontFamily
                )
            }

            // Capped at 320 dp and scrollable. The background comes before the padding, so it also
            // fills the padded edge.
            Column(
                modifier = Modifier
                    .heightIn(max = 320.dp)
                    .background(colors.surface.copy(alpha = 0.5f))
                    .padding(8.dp)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                // The last 40 entries of the list, reversed so the final entry shows first.
                val recentLogs = p2pLogs.takeLast(40).reversed()
                Text(
                    text = "P2P",
                    color = colors.onSurface.copy(alpha = 0.5f),
                    fontSize = 10.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = AppFonts.fontFamily
                )
                if (recentLogs.isEmpty()) {
                    Text(
                        text = "no p2p logs",
                        color = colors.onSurface.copy(alpha = 0.6f),
                        fontSize = 11.sp,
                        fontFamily = AppFonts.fontFamily
                    )
                } else {
                    for (entry in recentLogs) {
                        Text(
                            text = formatClockTime(entry.timestamp) + " " + entry.level + "/" + entry.component +
                                " " + entry.event + " " + entry.message,
                            color = colors.onSurface.copy(alpha = 0.9f),
                            fontSize = 10.sp,
                            fontFamily = AppFonts.fontFamily
                        )
                    }
                }
                Spacer(Modifier.height(6.dp))
                Text(
                    text = "App",
                    color = colors.onSurface.copy(alpha = 0.5f),
                    fontSize = 10.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = AppFonts.fontFamily
                )
                if (appLogs.isEmpty()) {
                    Text(
                        text = "no app logs",
                        color = colors.onSurface.copy(alpha = 0.6f),
                        fontSize = 11.sp,
                        fontFamily = AppFonts.fontFamily
                    )
                } else {
                    // All app log lines, not a capped tail, reversed so the file's last line is on
                    // top.
                    for (line in appLogs.reversed()) {
                        Text(
                            text = line,
                            color = colors.onSurface.copy(alpha = 0.75f),
                            fontSize = 10.sp,
                            fontFamily = AppFonts.fontFamily
                        )
                    }
                }
            }
        }
    }
}

// "all" is sent as a null category, meaning no filter. On failure the previous P2P logs stay on
// screen and only the error text changes. A null node (no P2P) leaves its status unasked.
suspend fun refreshDiagnostics(
    node: Node?,
    context: Context,
    p2pLogs: MutableState<List<P2PLogEntry>>,
    appLogs: MutableState<List<String>>,
    errorMessage: MutableState<String?>,
    lastRefresh: MutableState<Long?>,
    logCategory: MutableState<String>,
    loading: MutableState<Boolean>,
) {
    // The controller comes from the manager, not from node; node only decides whether
    // refreshStatus is called.
    val controller = P2PManager.getInstance(context).controller
    loading.value = true
    try {
        if (node != null) controller.refreshStatus()
        // Exactly one of the two handlers below applies. A failed fetch keeps the old P2P list and
        // lastRefresh.
        val result = controller.fetchLogs(if (logCategory.value == "all") null else logCategory.value)
        result.onSuccess {
            p2pLogs.value = it
            errorMessage.value = null
            lastRefresh.value = System.currentTimeMillis()
        }
        result.exceptionOrNull()?.let {
            errorMessage.value = it.message ?: "Failed to read P2P logs"
        }
        val logFile = File(context.filesDir, "logs/zemzeme.log")
        // A missing file leaves the previous app lines in place. The read runs on the IO
        // dispatcher, and the rest stays on the caller's dispatcher.
        if (logFile.exists()) {
            appLogs.value = withContext(Dispatchers.IO) { logFile.readLines() }
        }
    } catch (e: Exception) {
        // Catches exceptions from refreshStatus, fetchLogs or the file read; one without a message
        // gets a fixed text.
        errorMessage.value = e.message ?: "Failed to refresh diagnostics"
    } finally {
        // loading is reset on every path, errors included.
        loading.value = false
    }
}

/** The app log's last 100 lines as the recent log entries section lists them. */
suspend fun readRecentLogs(context: Context): List<BaseRecord> = withContext(Dispatchers.IO) {
    // Returns an empty list when the file is absent. Otherwise each line LogTailReader returns is
    // wrapped in an anonymous BaseRecord subclass. The work runs on the IO dispatcher, so
    // main-thread callers can await it.
    val file = File(context.filesDir, "logs/zemzeme.log")
    if (!file.exists()) emptyList() else LogTailReader(file).read().map { object : BaseRecord(it) {} }
}

fun extractIp4(maddr: String): String? {
    val match = Pattern.compile("/ip4/(\\d+\\.\\d+\\.\\d+\\.\\d+)").matcher(maddr)
    return if (match.find()) match.group(1) else null
}

fun parseBootstrapCount(status: String): Int {
    // Case-sensitive, with no space allowed after the colon: Bootstrap:3 gives 3 and Bootstrap: 3
    // gives 0. No match, or digits too large for an Int, also give 0.
    return Regex("Bootstrap:(\\d+)").find(status)?.groupValues?.get(1)?.toIntOrNull() ?: 0
}

/**
 * Blank input becomes {} and so all zeros, and unparsable JSON also gives all zeros. Missing keys
 * read as 0. The raw text, after the blank substitution, is kept as the last field.
 */
private fun parseStats(statsJson: String): BandwidthStats {
    val json = statsJson.ifBlank { "{}" }
    return try {
        val obj = JSONObject(json)
        BandwidthStats(
            obj.optLong("session_in", 0L),
            obj.optLong("session_out", 0L),
            obj.optLong("session_total", 0L),
            obj.optLong("daily_in", 0L),
            obj.optLong("daily_out", 0L),
            obj.optLong("daily_total", 0L),
            obj.optDouble("current_rate_in", 0.0),
            obj.optDouble("current_rate_out", 0.0),
            obj.optLong("projected_hourly_total", 0L),
            json
        )
    } catch (e: Exception) {
        BandwidthStats(0L, 0L, 0L, 0L, 0L, 0L, 0.0, 0.0, 0L, json)
    }
}

/**
 * Any exception from the imported formatter falls back to the raw count, as in 2048 B.
 */
private fun formatBytes(bytes: Long): String {
    return try {
        Prisazo.formatBytes(bytes)
    } catch (e: Exception) {
        "$bytes B"
    }
}

/**
 * Shows at most two units and drops the rest: 3725000 ms gives 1h 2m, 125000 gives 2m 5s and 999
 * gives 0s. Zero or negative input also gives 0s.
 */
fun formatDuration(ms: Long): String {
    if (ms <= 0L) return "0s"
    val totalSeconds = ms / 1000L
    val hours = totalSeconds / 3600L
    val minutes = (totalSeconds % 3600L) / 60L
    val seconds = totalSeconds % 60L
    return if (hours > 0L) {
        "${hours}h ${minutes}m"
    } else if (minutes > 0L) {
        "${minutes}m ${seconds}s"
    } else {
        "${seconds}s"
    }
}

/**
 * A time of zero or less means now. The output is 24-hour HH:mm:ss in the device's default time
 * zone, and Locale.US keeps the digits ASCII. A new formatter is built on every call.
 */
fun formatClockTime(ms: Long): String {
    val date = if (ms <= 0L) System.currentTimeMillis() else ms
    return java.text.SimpleDateFormat("HH:mm:ss", java.util.Locale.US).format(java.util.Date(date))
}
