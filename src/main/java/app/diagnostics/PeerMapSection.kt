package app.diagnostics

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.awaitTouchSlopOrCancellation
import androidx.compose.foundation.gestures.drag
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ble.advertise.MeshManager
import app.callbacks.ActionHandler
import app.callbacks.DispatchLambda
import app.callbacks.DispatchingLambda
import app.ui.theme.AppFonts
import kotlinx.coroutines.delay
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin

/** Frames the layout keeps stepping after a change before it may rest. */
private const val WAKE_FRAMES = 120

/**
 * The mesh graph: this phone and the mesh's known peers as nodes (named by nickname), this phone's
 * direct links as edges, laid out by one force-directed step a frame (DispatchLambda kind 17).
 * Each packet the mesh handles makes its sender glow and sends a pulse along the way it came
 * (ActionHandler kind 2). A tap on a node pins it and selects its peer; a drag that starts on a
 * node moves it (DispatchingLambda kind 13) and lets it go at the end (ClearFlagsAction).
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun PeerMapSection(
    colors: ColorScheme,
    peerNicknamesState: State<Map<String, String>>,
    peerIdsState: State<List<String>>,
    selectedPeerState: MutableState<String?>,
    meshManager: MeshManager,
    viewModel: DiagnosticsViewModel,
    pollingEnabled: Boolean,
) {
    val routeState = remember { RouteState() }
    val frame = remember { mutableLongStateOf(0L) }
    val wake = remember { mutableIntStateOf(WAKE_FRAMES) }
    val me = meshManager.myPeerID
    val myName = remember { meshManager.nickname() }
    val nicknames = peerNicknamesState.value
    val ids = listOf(me) + peerIdsState.value.filter { it != me }
    val connections = viewModel.gattConnections.collectAsState().value
    val links = connections.mapNotNull { it.peerId }.distinct()
    LaunchedEffect(ids, links) {
        routeState.sync(me, ids, links)
        wake.intValue = WAKE_FRAMES
    }
    LaunchedEffect(meshManager) {
        val apply = ActionHandler(2, routeState)
        meshManager.routeEvents.collect { apply.emit(it); wake.intValue = WAKE_FRAMES }
    }
    // One layout step a frame while anything moves, glows or pulses, or a change is fresh.
    LaunchedEffect(pollingEnabled) {
        val step = DispatchLambda(17, routeState, frame)
        while (pollingEnabled) {
            if (wake.intValue > 0 || routeState.isBusy()) {
                withFrameNanos { }
                step(null)
                if (wake.intValue > 0) wake.intValue--
            } else {
                delay(100L)
            }
        }
    }
    // A tap pins the node and selects its peer; a tap on the pinned node lets it go.
    val togglePin = { id: String ->
        val pin = selectedPeerState.value != id
        ClearFlagsAction(routeState, 0).invoke()
        (routeState.routes[id] as RoutePoint?)?.selected = pin
        selectedPeerState.value = if (pin) id else null
        wake.intValue = WAKE_FRAMES
    }
    val density = LocalDensity.current
    val radius = with(density) { 6.dp.toPx() }
    val hitRadius = with(density) { 28.dp.toPx() }
    Surface(shape = RoundedCornerShape(12.dp), color = colors.surfaceVariant.copy(alpha = 0.2f)) {
        Column(Modifier.padding(12.dp)) {
            val selected = selectedPeerState.value
            Text(
                text = if (selected == null) "mesh graph • nodes: ${ids.size} • links: ${links.size}" else "pinned: ${nicknames[selected] ?: selected} ($selected)",
                color = colors.onSurface,
                fontSize = 11.sp,
                fontFamily = AppFonts.fontFamily
            )
            BoxWithConstraints(Modifier.fillMaxWidth().height(240.dp).clipToBounds()) {
                val widthPx = constraints.maxWidth.toFloat()
                val heightPx = constraints.maxHeight.toFloat()
                // The viewport: the layout pulls towards its centre.
                SideEffect {
                    routeState.scaleX = widthPx
                    routeState.scaleY = heightPx
                }
                val nodes = routeState.routes as Map<String, RoutePoint>
                Canvas(Modifier.fillMaxSize().pointerInput(routeState) {
                    awaitEachGesture {
                        val down = awaitFirstDown()
                        // Only a touch on a node is the graph's; elsewhere the sheet scrolls.
                        val hit = nodes.entries.minByOrNull { (down.position - Offset(it.value.x, it.value.y)).getDistance() }
                            ?.takeIf { (down.position - Offset(it.value.x, it.value.y)).getDistance() <= hitRadius } ?: return@awaitEachGesture
                        val start = awaitTouchSlopOrCancellation(down.id) { change, _ -> change.consume() }
                        if (start == null) {
                            togglePin(hit.key)
                        } else {
                            ClearFlagsAction(routeState, 0).invoke()
                            hit.value.selected = true
                            val move = DispatchingLambda(13, routeState)
                            move(start, start.position - down.position)
                            drag(start.id) { move(it, it.positionChange()); wake.intValue = WAKE_FRAMES }
                            ClearFlagsAction(routeState, 1).invoke()
                            selectedPeerState.value = null
                        }
                    }
                }) {
                    frame.longValue // redrawn after each layout step
                    for ((from, to) in routeState.points as List<Pair<String, String>>) {
                        val a = nodes[from] ?: continue
                        val b = nodes[to] ?: continue
                        drawLine(colors.onSurface.copy(alpha = 0.3f), Offset(a.x, a.y), Offset(b.x, b.y), 2f)
                    }
                    for ((route, alpha) in routeState.lines as List<Pair<List<String>, Number>>) {
                        route.zipWithNext().forEach { (from, to) ->
                            val a = nodes[from]
                            val b = nodes[to]
                            if (a != null && b != null) drawLine(colors.tertiary.copy(alpha = alpha.toFloat()), Offset(a.x, a.y), Offset(b.x, b.y), 4f)
                        }
                    }
                    for ((id, node) in nodes) {
                        val center = Offset(node.x, node.y)
                        if (node.strokeWidth > 0f) drawCircle(colors.tertiary.copy(alpha = node.strokeWidth * 0.5f), radius * 2.5f, center)
                        drawCircle(if (id == me) colors.secondary else colors.primary, radius, center)
                        if (node.selected) drawCircle(colors.onSurface, radius + 3f, center, style = Stroke(2f))
                    }
                }
                // The nodes' names, each centred under its node (a click on one, as from a screen reader, is a tap on its node).
                for (id in ids) key(id) {
                    Text(
                        text = if (id == me) myName else nicknames[id] ?: id,
                        modifier = Modifier.layout { measurable, constraints ->
                            val label = measurable.measure(constraints)
                            layout(label.width, label.height) {
                                frame.longValue
                                val node = nodes[id]
                                if (node != null) label.place((node.x - label.width / 2f).roundToInt(), (node.y + radius + 2f).roundToInt())
                            }
                        }.semantics { onClick { togglePin(id); true } },
                        color = colors.onSurface,
                        fontSize = 10.sp,
                        fontFamily = AppFonts.fontFamily
                    )
                }
            }
        }
    }
}

/** Keeps a node for each of [ids] (new ones start round the centre) and an edge from [me] to each direct link. */
@Suppress("UNCHECKED_CAST")
private fun RouteState.sync(me: String, ids: List<String>, links: List<String>) {
    val nodes = routes as MutableMap<String, RoutePoint>
    nodes.keys.retainAll(ids.toSet())
    ids.forEachIndexed { i, id ->
        nodes.getOrPut(id) {
            RoutePoint().apply {
                x = scaleX / 2f + 60f * cos(i * 2.4f)
                y = scaleY / 2f + 60f * sin(i * 2.4f)
            }
        }
    }
    val edges = points as MutableList<Pair<String, String>>
    edges.clear()
    links.filter { it in nodes && it != me }.forEach { edges.add(Pair(me, it)) }
}

/** True while a node still moves or glows, or a pulse still shows. */
@Suppress("UNCHECKED_CAST")
private fun RouteState.isBusy(): Boolean =
    lines.isNotEmpty() || (routes.values as Collection<RoutePoint>).any { abs(it.width) + abs(it.height) > 0.3f || it.strokeWidth > 0f }
