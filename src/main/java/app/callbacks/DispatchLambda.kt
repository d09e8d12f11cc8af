/*
 * Routes many small callbacks through one callable class. The constructor fixes a numeric kind
 * plus two captured values, target and extra, and invoke switches on kind, casting those captures
 * and its single argument to the types that branch needs. The branches cover onboarding and
 * permission results, lifecycle and handler cleanup, Nostr event forwarding, the
 * background-service switch, peer list rows, channel teleport, one frame of a force-directed
 * graph, saving a picked image, drag position, waveform caching and download progress. If kind
 * does not match the captured values, invoke throws ClassCastException, either at once or, for
 * generic types, when the value is used.
 */
package app.callbacks

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableLongState
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import android.media.ExifInterface
import android.os.Handler
import kotlinx.coroutines.sync.Mutex

import app.mesh.startMeshService
import app.mesh.MeshServicePrefs
import app.mesh.ImageRotation

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri

import com.pelrofen.zemzeme.MainActivity
import com.pelrofen.zemzeme.geohash.ChannelID
import com.pelrofen.zemzeme.geohash.GeohashChannel
import com.pelrofen.zemzeme.geohash.LocationChannelManager
import com.pelrofen.zemzeme.nostr.NostrRelayManager
import com.pelrofen.zemzeme.nostr.NostrEvent
import com.pelrofen.zemzeme.nostr.NostrIdentity
import com.pelrofen.zemzeme.service.MeshForegroundService

import app.ble.advertise.P2PController
import app.ble.advertise.GattRepositoryHolder

import app.action.BluetoothStatus
import app.action.OnboardingStep

import app.permission.MutablePermissionState

import app.core.DisposeAction
import app.flow.DisposeRunnable

import app.chat.GeohashViewModel
import app.chat.ChatViewModel
import app.chat.IntLambda
import app.chat.ItemKeyFunction
import app.chat.GeohashLevels

import app.diagnostics.RoutePoint
import app.diagnostics.RouteState

import app.ui.status.NotesState
import app.ui.status.Downloading
import app.ui.status.DownloadSource

import app.lookup.SharedCache

import app.lazy.ItemProvider
import app.rows.ItemContent

import app.model.ChatMessage


import java.io.File
import java.io.FileOutputStream

import kotlin.math.sqrt

/**
 * The suppression covers casts to generic and function types, such as
 * MutableState<OnboardingStep>, whose type arguments cannot be checked at runtime.
 */
@Suppress("UNCHECKED_CAST")
class DispatchLambda(
    val kind: Int,
    val target: Any?,
    val extra: Any?,
) : (Any?) -> Any? {
    /**
     * What param must be depends on kind; kinds 2, 3, 4, 8, 16 and 17 ignore it, and any kind
     * outside 0..20 falls to updateProgress, so param must then be a Float.
     */
    override fun invoke(param: Any?): Any? {
        return when (kind) {
            0 -> onBluetoothStatus(param as BluetoothStatus)
            1 -> onPermissionResult(param as Boolean)
            2 -> attachLauncher()
            3 -> bindLifecycleObserver()
            4 -> cancelDelayedResume()
            5 -> forwardEvent(param as NostrEvent)
            6 -> forwardRelayEvent(param as NostrEvent)
            7 -> {
                (target as P2PController).activeTransfers.remove(extra as String); Unit
            }
            // Unlocks with no owner; kotlinx Mutex throws IllegalStateException if it is not
            // currently locked.
            8 -> { (target as Mutex).unlock(null); Unit }
            9 -> setBackgroundEnabled(param as Boolean)
            10 -> nicknameFor(param as String)
            11 -> peerListItems(param as LazyListScope)
            12 -> isRemoteParticipant(param as String)
            // The second argument is passed as an empty string.
            13 -> {
                (target as GeohashViewModel).messageHandler.onGiftWrap(param as NostrEvent, "", extra as NostrIdentity); Unit
            }
            14 -> teleportTo(param as String)
            15 -> openPeer(param as String)
            16 -> notifyMessage()
            17 -> stepSimulation()
            18 -> onImagePicked(param as Uri?)
            19 -> onDrag(param as Offset)
            20 -> onWaveformLoaded(param as FloatArray?)
            else -> updateProgress(param as Float)
        }
    }

    private fun onBluetoothStatus(status: BluetoothStatus) {
        // Onboarding continues only when the status is ENABLED while the step is still
        // BLUETOOTH_CHECK; every other combination is ignored.
        if (status == BluetoothStatus.ENABLED && (extra as MutableState<OnboardingStep>).value == OnboardingStep.BLUETOOTH_CHECK) {
            (target as MainActivity).continueOnboarding()
        }
    }

    private fun onPermissionResult(granted: Boolean) {
        val state = target as MutablePermissionState
        // The status is refreshed before the caller's callback runs, so the callback sees the new
        // state.
        state.refreshPermissionStatus()
        (extra as (Boolean) -> Any?).invoke(granted)
    }

    private fun attachLauncher(): DisposeAction {
        val state = target as MutablePermissionState
        state.launcher = extra as ActivityResultLauncher<String>
        // The launcher is stored on the state, and the returned DisposeAction carries that state
        // for the caller to run on disposal.
        return DisposeAction(5, state)
    }

    private fun bindLifecycleObserver(): DisposeRunnable {
        val lifecycle = target as Lifecycle
        val observer = extra as LifecycleObserver
        lifecycle.addObserver(observer)
        // The returned DisposeRunnable keeps both the lifecycle and the observer, so the pair
        // added here can be undone later.
        return DisposeRunnable(1, lifecycle, observer)
    }

    private fun cancelDelayedResume() {
        (target as Handler).removeCallbacks(extra as Runnable)
    }

    /**
     * Hands the manager, the captured three-argument handler and the event to NostrRelayManager,
     * which does the delivery.
     */
    private fun forwardEvent(param: NostrEvent) =
        NostrRelayManager.deliverEvent(target as NostrRelayManager, extra as (Any?, Any?, Any?) -> Any?, param)

    private fun forwardRelayEvent(param: NostrEvent) =
        NostrRelayManager.deliverRelayEvent(target as NostrRelayManager, extra as (Any?, Any?, Any?, Any?) -> Any?, param)

    private fun setBackgroundEnabled(enabled: Boolean) {
        (extra as MutableState<Boolean>).value = enabled
        // apply() writes the preference asynchronously, and the in-memory state is already updated
        // before the service is touched.
        MeshServicePrefs.prefs.edit().putBoolean("background_enabled", enabled).apply()
        val appContext = target as Context
        if (!enabled) {
            val intent = Intent(appContext, MeshForegroundService::class.java)
            // Stopping is requested by sending this action through startService to the foreground
            // service, not by stopService.
            intent.action = "com.example.zemzeme.service.STOP"
            appContext.startService(intent)
        } else {
            startMeshService(appContext)
        }
    }

    /**
     * Falls back to the raw peer ID when the peer manager has no nickname.
     */
    private fun nicknameFor(peerId: String): String = (extra as GattRepositoryHolder).peerManager.getNickname(peerId) ?: peerId

    private fun peerListItems(scope: LazyListScope) {
        // The list held in target supplies the item count, the keys and the content types, and
        // extra renders each row from two arguments.
        val keySelector = IntLambda(9)
        val data = target as List<Any?>
        val dataSize = data.size
        val itemKey = ItemProvider(10, keySelector, data)
        val contentType = ItemKeyFunction(1, data)
        val content = ItemContent(1, data, extra as (Any?, Any?) -> Any?)
        scope.items(dataSize, itemKey, contentType, content)
    }

    /**
     * True only when the ID differs from target and is absent from extra; with target "a" and
     * extra ["b"], "c" gives true while "a" and "b" give false.
     */
    private fun isRemoteParticipant(param: String): Boolean = param != (target as String) && param !in (extra as List<*>)

    private fun teleportTo(geohash: String) {
        // The channel level is derived from the geohash length alone.
        val level = GeohashLevels.levelForLength(geohash.length)
        val channel = GeohashChannel(level, geohash)
        val manager = target as LocationChannelManager
        // The teleported flag is set before the location channel is selected, and the caller's
        // follow-up runs only after both.
        manager.setTeleported(true)
        manager.select(ChannelID.Location(channel))
        (extra as () -> Any?).invoke()
    }

    private fun openPeer(peerId: String) {
        (target as ChatViewModel).startPrivateChat(peerId)
        (extra as () -> Any?).invoke()
    }

    private fun notifyMessage() {
        (target as ((ChatMessage) -> Any?)?)?.invoke(extra as ChatMessage)
    }

    // One frame of the force-directed layout; returns the frame counter before it is advanced. A
    // node (RoutePoint) keeps its velocity in width/height, is pinned while selected and glows by
    // strokeWidth; the edges are the state's points, the pulses its lines.
    private fun stepSimulation(): Long {
        val state = target as RouteState
        val nodesById = state.routes as Map<String, RoutePoint>
        val nodes = nodesById.values.toList()
        val centerX = state.scaleX / 2f
        val centerY = state.scaleY / 2f

        // Every pair of nodes pushes apart.
        for (i in nodes.indices) {
            val first = nodes[i]
            for (j in i + 1 until nodes.size) {
                val second = nodes[j]
                val dx = first.x - second.x
                val dy = first.y - second.y
                val distSq = dy * dy + dx * dx
                // Nearly coincident pairs are skipped so the distance never divides by almost
                // zero; they get no push this frame.
                if (distSq > 0.1f) {
                    val dist = sqrt(distSq)
                    // Inverse-square repulsion: two nodes 100 apart give distSq 10000 and a force
                    // of 10 along the line between them.
                    val force = 100000f / distSq
                    val fx = dx / dist * force
                    val fy = dy / dist * force
                    // A selected node still pushes the other node but does not move itself.
                    if (!first.selected) {
                        first.width += fx
                        first.height += fy
                    }
                    if (!second.selected) {
                        second.width -= fx
                        second.height -= fy
                    }
                }
            }
        }

        // Edges act as springs towards a rest length of 150.
        for (edge in state.points as List<Pair<*, *>>) {
            val from = nodesById[edge.first]
            val to = nodesById[edge.second]
            if (from != null && to != null) {
                val dx = from.x - to.x
                val dy = from.y - to.y
                val dist = sqrt(dy * dy + dx * dx)
                if (dist > 0.1f) {
                    // With rest length 150, a distance of 250 gives force 2 and pulls the ends
                    // together, while a distance of 100 gives -1 and pushes them apart.
                    val force = (dist - 150f) * 0.02f
                    val fx = dx / dist * force
                    val fy = dy / dist * force
                    if (!from.selected) {
                        from.width -= fx
                        from.height -= fy
                    }
                    if (!to.selected) {
                        to.width += fx
                        to.height += fy
                    }
                }
            }
        }

        // Pull towards the center, cap the speed, move and damp.
        for (node in nodes) {
            if (!node.selected) {
                val dx = node.x - centerX
                val dy = node.y - centerY
                // Each free node is pulled back by 2% of its offset from the center of scaleX by
                // scaleY.
                node.width = node.width - dx * 0.02f
                node.height = node.height - dy * 0.02f
                val speed = sqrt(node.height * node.height + node.width * node.width)
                // Speed is capped at 30 with the direction kept: a velocity of (30, 40) has speed
                // 50 and becomes (18, 24).
                if (speed > 30f) {
                    node.width = node.width / speed * 30f
                    node.height = node.height / speed * 30f
                }
                val vx = node.width
                node.x = node.x + vx
                val vy = node.height
                node.y = node.y + vy
                // The move uses the full velocity, then 15% of that velocity is lost before the
                // next frame.
                node.width = vx * 0.85f
                node.height = vy * 0.85f
            } else {
                // A selected node's velocity is zeroed, so it starts from rest once it is
                // released.
                node.width = 0f
                node.height = 0f
            }
            val glow = node.strokeWidth
            if (glow > 0f) {
                // Glow drops by 0.05 per frame and stops at 0, so a glow of 1 is gone after 20
                // frames.
                val faded = glow - 0.05f
                node.strokeWidth = if (faded < 0f) 0f else faded
            }
        }

        // Fade out pulses and drop the ones that are gone.
        val pulses = state.lines as MutableList<Pair<Any?, Number>>
        val iterator = pulses.iterator()
        while (iterator.hasNext()) {
            val pulse = iterator.next()
            val path = pulse.first
            val alpha = pulse.second.toFloat()
            val faded = alpha - 0.02f
            // Alpha drops by 0.02 per frame, so a pulse that starts at 1 is removed on about its
            // 50th frame.
            if (faded <= 0f) {
                iterator.remove()
                continue
            }
            // Because Pair is immutable, the entry is found by the same path object and its old
            // alpha and then replaced with a new Pair.
            val index = pulses.indexOfFirst { it.first === path && it.second.toFloat() == alpha }
            if (index >= 0) {
                pulses[index] = Pair(path, faded)
            }
        }

        val frameCounter = extra as MutableLongState
        val frame = frameCounter.longValue
        // The value from before the increment is returned, so the first frame returns the
        // counter's starting value.
        frameCounter.longValue = 1L + frame
        return frame
    }

    private fun onImagePicked(uri: Uri?) {
        if (uri != null) {
            val context = target as Context
            // Any exception while reading, decoding or saving leaves path null, and the callback
            // is then skipped.
            val path: String? = try {
                run {
                    val resolver = context.contentResolver
                    // The first stream is used only to read EXIF; decoding opens a new stream
                    // below. A missing stream or unreadable EXIF gives rotation 0.
                    val orientation = resolver.openInputStream(uri)?.use { input ->
                        try {
                            // A missing Orientation tag reads as 1.
                            ImageRotation.getRotationDegrees(ExifInterface(input).getAttributeInt("Orientation", 1))
                        } catch (e: Exception) {
                            0
                        }
                    } ?: 0
                    val input = resolver.openInputStream(uri) ?: return@run null
                    val bitmap = BitmapFactory.decodeStream(input)
                    input.close()
                    if (bitmap == null) return@run null
                    val rotated = if (orientation != 0) ImageRotation.rotateBitmap(bitmap, orientation) else bitmap
                    val width = rotated.width
                    val height = rotated.height
                    // Downscale so that the longer side is at most 512 px.
                    var scale = maxOf(width, height).toFloat() / 512
                    if (scale < 1f) {
                        scale = 1f
                    }
                    var scaledWidth = (width / scale).toInt()
                    // Very thin images are kept at least 1 px wide and high.
                    if (scaledWidth < 1) {
                        scaledWidth = 1
                    }
                    var scaledHeight = (height / scale).toInt()
                    if (scaledHeight < 1) {
                        scaledHeight = 1
                    }
                    val scaled = if (scale > 1f) {
                        Bitmap.createScaledBitmap(rotated, scaledWidth, scaledHeight, true)
                    } else {
                        rotated
                    }
                    val dir = File(context.filesDir, "images/outgoing")
                    dir.mkdirs()
                    // The file name uses the current milliseconds, so two saves within the same
                    // millisecond would use the same file.
                    val file = File(dir, "img_" + System.currentTimeMillis() + ".jpg")
                    // The result is written as JPEG at quality 85 and the stream is closed by use.
                    FileOutputStream(file).use { stream ->
                        scaled.compress(Bitmap.CompressFormat.JPEG, 85, stream)
                    }
                    // Only intermediate bitmaps are recycled, and only when they are separate
                    // objects; the saved bitmap itself is left alone.
                    if (rotated !== bitmap) {
                        try {
                            bitmap.recycle()
                        } catch (e: Exception) {
                        }
                    }
                    if (scaled !== rotated) {
                        try {
                            rotated.recycle()
                        } catch (e: Exception) {
                        }
                    }
                    file.absolutePath
                }
            } catch (e: Exception) {
                null
            }
            // The callback receives the absolute path only when saving succeeded.
            if (path != null && !path.isBlank()) {
                (extra as (String) -> Any?).invoke(path)
            }
        }
    }

    private fun onDrag(offset: Offset) {
        val width = (target as PointerInputScope).size.width
        // The x position becomes a fraction of the width, clamped to 0..1: on a width of 200, x 50
        // gives 0.25 and x -10 gives 0.
        val fraction = (offset.x / width).coerceIn(0f, 1f)
        (extra as (Float) -> Any?).invoke(fraction)
    }

    private fun onWaveformLoaded(samples: FloatArray?) {
        if (samples != null) {
            val path = target as String
            // Samples are cached under their path, and the shared list is changed in place so
            // everything holding it sees the new waveform.
            SharedCache.entries.put(path, samples)
            val current = extra as MutableList<Float>
            current.clear()
            current.addAll(samples.toList())
        }
    }

    private fun updateProgress(progress: Float) {
        val notes = target as NotesState
        // Each progress update replaces the state with a new Downloading value that carries the
        // captured source.
        notes.state.value = Downloading(progress, extra as DownloadSource)
    }
}
