/*
 * Adapter whose integer kind decides which role the shared payload plays. Each constructor fixes
 * kind and builds or stores a payload: a latch, an access-ordered map, spring animations, arc
 * segments, a growable long list or a flow block. Each interface method casts payload to the type
 * its kind implies and delegates to it, so calling a method meant for another kind throws
 * ClassCastException. The Bluetooth methods reach the service through the connection manager's
 * delegate. A connect launches a task and logs it, received packets record RSSI and go to a
 * per-peer actor, and sendToPeer tries subscribed server devices before client connections.
 */
package app.bluetooth

import A.o_2
import B.w_2
import B.y0_2
import H0.W0_2
import L3.U3_2
import L3.n3_2
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattServer
import android.os.Build
import android.util.Log
import android.view.View
import android.view.autofill.AutofillManager
import b0.A_2
import com.pelrofen.zemzeme.protocol.MessageType
import com.pelrofen.zemzeme.protocol.ZemzemePacket
import d0.B_2
import d0.G_2
import d6.y_2
import debug.DebugManager
import animation.r0_2
import animation.r_2
import animation.s_2
import animation.t0_2
import e6.C_2
import e6.D_2
import e6.x_2
import f6.t_2
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import kotlin.coroutines.coroutineContext
import logging.MeshLog
import mesh.BluetoothConnectionManager
import mesh.DeviceConnectedTask
import mesh.DeviceConnection
import mesh.EnqueuePacketTask
import mesh.PacketProcessor
import mesh.PeerPacketActor
import model.RoutedPacket
import util.HexEncoding

/**
 * Object that plays one of several roles; [kind] selects the role and [payload] holds its state.
 */
class MultiRoleAdapter : Q3.e_2<Any?>, Q3.d_2, Q3.b_2, S3.c_2, c3.b_2, t0_2<r_2>, e6.d_2<Any?>, D_2<Any?>, t_2<Any?> {
    /**
     * Fixed at construction and read by d, h and get to pick a branch; other methods ignore it and
     * rely on the payload cast.
     */
    @JvmField
    val kind: Int

    /**
     * Mutable role state; the (kind, flag) constructor leaves it null, so any cast of it in that
     * state throws.
     */
    @JvmField
    var payload: Any? = null

    constructor(kind: Int, payload: Any?) {
        this.kind = kind
        this.payload = payload
    }

    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    constructor(kind: Int) {
        this.kind = kind
        // Kind 3 nests a kind-6 adapter whose payload is a Q3.k_2; complete() reaches through
        // exactly this nesting.
        payload = when (kind) {
            3 -> MultiRoleAdapter(6)
            5 -> CountDownLatch(1)
            6 -> Q3.k_2()
            // The third argument true makes the map access-ordered, so iteration starts at the
            // entry least recently read or written.
            14 -> LinkedHashMap<Any?, Any?>(0, 0.75f, true)
            else -> HashSet<Any?>()
        }
    }

    constructor(shape: R1.c_2) {
        kind = 16
        payload = B_2(G_2.a, shape)
    }

    /**
     * Builds one array of s_2 arcs per time segment: timePoints of size 3 gives 2 segments, so
     * arcModes needs 2 entries and y needs 3 rows.
     */
    constructor(arcModes: IntArray, timePoints: FloatArray, y: Array<FloatArray>) {
        kind = 17
        val segmentCount = timePoints.size - 1
        val arcs = arrayOfNulls<Array<s_2?>>(segmentCount)
        // mode 3 alternates between modes 1 and 2, the other modes are used as given
        var verticalMode = 1
        var mode = 1
        for (i in 0 until segmentCount) {
            when (arcModes[i]) {
                0 -> mode = 3
                1 -> {
                    verticalMode = 1
                    mode = verticalMode
                }
                2 -> {
                    verticalMode = 2
                    mode = verticalMode
                }
                3 -> {
                    // Toggle example: starting at 1, the codes 3, 3 give modes 2 then 1; code 0
                    // maps to mode 3, and codes 4 and 5 map to themselves.
                    verticalMode = if (verticalMode != 1) 1 else 2
                    mode = verticalMode
                }
                4 -> mode = 4
                5 -> mode = 5
            }
            val startPoints = y[i]
            val endPoints = y[i + 1]
            val startTime = timePoints[i]
            val endTime = timePoints[i + 1]
            // Rounds half the row length up, one arc per coordinate pair; a row of 4 values gives
            // 2 arcs built from indices (0,1) and (2,3).
            val arcCount = startPoints.size / 2 + startPoints.size % 2
            val segmentArcs = arrayOfNulls<s_2>(arcCount)
            for (j in 0 until arcCount) {
                val index = j * 2
                // Each arc spans the segment's start and end time and joins the pair in row i to
                // the same pair in row i+1.
                segmentArcs[j] = s_2(mode, startTime, endTime, startPoints[index], startPoints[index + 1], endPoints[index], endPoints[index + 1])
            }
            arcs[i] = segmentArcs
        }
        payload = arcs
    }

    constructor(name: String?, status: c3.e_2) {
        kind = 15
        payload = status
    }

    /**
     * Copies initial into a new A_2, using list.a as the backing array and list.b as both
     * insertion position and element count; null gives an empty list built with 16.
     */
    constructor(initial: LongArray?) {
        kind = 8
        val list: A_2
        if (initial != null) {
            // The input is copied first, so later changes to the caller's array do not reach the
            // list.
            val elements = initial.copyOf()
            list = A_2(elements.size)
            val index = list.b
            if (index < 0) {
                c0.a_2.d("")
                throw NullPointerException()
            }
            if (elements.isNotEmpty()) {
                val required = elements.size + index
                val content = list.a
                if (content.size < required) {
                    // Grows to the larger of the needed size and 1.5 times the current size: 4
                    // slots needing 6 becomes max(6, 6) = 6, and 10 slots needing 11 becomes 15.
                    list.a = content.copyOf(maxOf(required, content.size * 3 / 2))
                }
                val target = list.a
                val size = list.b
                if (index != size) {
                    // Shifts existing elements right to open a gap when inserting before the end;
                    // with index equal to size, nothing moves.
                    target.copyInto(target, elements.size + index, index, size)
                }
                elements.copyInto(target, index, 0, elements.size)
                list.b += elements.size
            }
        } else {
            list = A_2(16)
        }
        payload = list
    }

    /**
     * Kind 29 stores a suspend block; h's default branch runs it with a context-checked collector.
     */
    constructor(block: suspend (Any?) -> Unit) {
        kind = 29
        payload = block as I5.j
    }

    constructor(dampingRatio: Float, stiffness: Float, visibilityThreshold: r_2?) {
        kind = 21
        r0_2.a
        // With a threshold vector, one spring per component is built (kind 18); without it, a
        // single spring serves every component (kind 19).
        val animations = if (visibilityThreshold != null) {
            MultiRoleAdapter(visibilityThreshold, dampingRatio, stiffness)
        } else {
            MultiRoleAdapter(dampingRatio, stiffness)
        }
        // Kind 21 keeps the spring set inside w_2, which c, e, p and q forward to.
        payload = w_2<r_2>(animations)
    }

    constructor(thresholds: r_2, dampingRatio: Float, stiffness: Float) {
        kind = 18
        // Component i of thresholds becomes the visibility threshold of the i-th spring; all share
        // the damping ratio and stiffness.
        payload = Array(thresholds.b()) { i: Int ->
            e0.B_2(dampingRatio, stiffness, thresholds.a(i))
        }
    }

    constructor(dampingRatio: Float, stiffness: Float) {
        kind = 19
        // One spring with a fixed threshold of 0.01f, returned by get for every index.
        payload = e0.B_2(dampingRatio, stiffness, 0.01f)
    }

    override fun a_4(): Any? = (payload as D3.b_2).a

    override fun b(): Boolean = false

    /**
     * Valid only for kind 21, where payload is the w_2 animation; e, p and q below follow the same
     * rule.
     */
    override fun c(start: r_2, end: r_2, velocity: r_2): Long = (payload as w_2<r_2>).c(start, end, velocity)

    /**
     * Kind 4 forwards to the payload's chained call; every other kind counts down a latch, so only
     * latch payloads such as kind 5 work here.
     */
    override fun d(result: Any?) {
        when (kind) {
            4 -> (payload as I3.m_2).a.a.j()
            else -> (payload as CountDownLatch).countDown()
        }
    }

    override fun e(playTimeNanos: Long, start: r_2, end: r_2, velocity: r_2): r_2 =
        (payload as w_2<r_2>).e(playTimeNanos, start, end, velocity)

    override fun f(context: G5.i_2, capacity: Int, onBufferOverflow: d6.c_2): e6.d_2<Any?> =
        e6.i_2.h(this, context, capacity, onBufferOverflow)

    /**
     * g, d (outside kind 4) and o each release one latch count, so a waiter on the count of 1 from
     * kind 5 is released by whichever runs first.
     */
    override fun g() = (payload as CountDownLatch).countDown()

    override suspend fun h(collector: e6.e_2<Any?>) {
        when (kind) {
            // Kind 25 wraps the collector with a fresh holder object before collecting the
            // upstream payload flow.
            25 -> {
                val previous = kotlin.jvm.internal.w_2()
                (payload as e6.d_2<Any?>).h(o_2(5, previous, collector))
            }
            // Kind 26 collects the nested adapter's flow and can stop it early without ending the
            // whole collection.
            26 -> {
                // the downstream aborts collection with an exception that carries this owner
                val owner = Any()
                val state = kotlin.jvm.internal.w_2()
                try {
                    (payload as MultiRoleAdapter).h(W0_2(state, collector, owner, 5))
                } catch (e: f6.a_2) {
                    // Only the abort thrown for this call's owner is swallowed; aborts raised for
                    // other collections keep propagating.
                    if (e.a !== owner) {
                        throw e
                    }
                }
            }
            27 -> (payload as C_2<Any?>).h(x_2(collector, 0))
            28 -> (payload as e6.A_2<Any?>).h(collector)
            else -> {
                // Wraps the collector with the caller's coroutine context before running the
                // stored block.
                val safeCollector = f6.w_2(collector, coroutineContext)
                try {
                    (payload as suspend (Any?) -> Unit).invoke(safeCollector)
                } finally {
                    // Runs even when the block throws, so the wrapper's intercepted continuation
                    // is always released.
                    safeCollector.releaseIntercepted()
                }
            }
        }
    }

    override fun i(): c3.e_2 = payload as c3.e_2

    override fun k() {}

    override fun o(error: Exception) {
        (payload as CountDownLatch).countDown()
    }

    override fun p(playTimeNanos: Long, start: r_2, end: r_2, velocity: r_2): r_2 =
        (payload as w_2<r_2>).p(playTimeNanos, start, end, velocity)

    override fun q(start: r_2, end: r_2, velocity: r_2): r_2 = (payload as w_2<r_2>).q(start, end, velocity)

    /**
     * POSTs a gzip-compressed JSON batch and maps the outcome to a result holding status code,
     * redirect URL and a next-request time.
     */
    @Throws(IOException::class)
    fun sendRequest(request: y0_2): H.G_2 {
        val backend = payload as e3.b_2
        val url = request.b as URL
        U3_2.a("CctTransportBackend", "Making request to: %s", url)
        val connection = url.openConnection() as HttpURLConnection
        connection.setConnectTimeout(30000)
        connection.setReadTimeout(backend.g)
        connection.setDoOutput(true)
        // Redirects are not followed automatically; 301, 302 and 307 are returned with their
        // Location so the caller can retry elsewhere.
        connection.setInstanceFollowRedirects(false)
        connection.setRequestMethod("POST")
        connection.setRequestProperty("User-Agent", "datatransport/2.3.3 android/")
        connection.setRequestProperty("Content-Encoding", "gzip")
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("Accept-Encoding", "gzip")
        val apiKey = request.d as String?
        if (apiKey != null) {
            connection.setRequestProperty("X-Goog-Api-Key", apiKey)
        }
        try {
            // Closing the gzip stream inside use writes the compressed trailer before the response
            // is read.
            connection.getOutputStream().use { outputStream ->
                GZIPOutputStream(outputStream).use { stream ->
                    val dataEncoder = backend.a
                    val batch = request.c as f3.i_2
                    val writer = BufferedWriter(OutputStreamWriter(stream))
                    val config = dataEncoder.b as q4.d_2
                    val jsonWriter = q4.e_2(writer, config.a, config.b, config.c, config.d)
                    jsonWriter.d(batch)
                    jsonWriter.f()
                    // Flushes the buffered writer so the last JSON bytes reach the gzip stream
                    // before it closes.
                    jsonWriter.b.flush()
                }
            }
        } catch (e: ConnectException) {
            Log.e("TransportRuntime.CctTransportBackend", "Couldn't open connection, returning with 500", e)
            return H.G_2(500, null, 0L)
        } catch (e: UnknownHostException) {
            Log.e("TransportRuntime.CctTransportBackend", "Couldn't open connection, returning with 500", e)
            return H.G_2(500, null, 0L)
        } catch (e: o4.b_2) {
            Log.e("TransportRuntime.CctTransportBackend", "Couldn't encode request, returning with 400", e)
            return H.G_2(400, null, 0L)
        } catch (e: IOException) {
            Log.e("TransportRuntime.CctTransportBackend", "Couldn't encode request, returning with 400", e)
            return H.G_2(400, null, 0L)
        }
        val responseCode = connection.getResponseCode()
        Log.i("TransportRuntime.CctTransportBackend", "Status Code: $responseCode")
        Log.i("TransportRuntime.CctTransportBackend", "Content-Type: " + connection.getHeaderField("Content-Type"))
        Log.i("TransportRuntime.CctTransportBackend", "Content-Encoding: " + connection.getHeaderField("Content-Encoding"))
        if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
            // Any other non-200 status returns at once with no body read and a next-request time
            // of 0.
            if (responseCode != 200) {
                return H.G_2(responseCode, null, 0L)
            }
            connection.getInputStream().use { inputStream ->
                val stream = if ("gzip" == connection.getHeaderField("Content-Encoding")) {
                    GZIPInputStream(inputStream)
                } else {
                    inputStream
                }
                stream.use {
                    // Parses the JSON response and keeps only its next-request time in
                    // milliseconds.
                    val nextRequestMillis = f3.m_2.a(BufferedReader(InputStreamReader(it))).a
                    return H.G_2(responseCode, null, nextRequestMillis)
                }
            }
        }
        // Reached only for the three redirect codes; the Location header becomes the returned URL.
        val location = connection.getHeaderField("Location")
        return H.G_2(responseCode, URL(location), 0L)
    }

    fun complete() = ((payload as MultiRoleAdapter).payload as Q3.k_2).k(null)

    /**
     * Kind 18 returns the spring for that component; kind 19 returns the shared spring and ignores
     * index.
     */
    fun get(index: Int): e0.A_2 = when (kind) {
        18 -> (payload as Array<e0.B_2>)[index]
        19 -> payload as e0.B_2
        else -> payload as e0.A_2
    }

    fun fontLoadState(): K0.W0_2 {
        val emojiCompat = s2.i_2.a()
        // When c() reports 1, a constant true state is returned at once and no callback is
        // registered.
        if (emojiCompat.c() == 1) {
            return ConstantBooleanState(true)
        }
        // Otherwise a mutable state starts false and the registered callback receives it to update
        // later.
        val state = K0.b_2.v(false)
        emojiCompat.h(FontLoadCallback(state, this))
        return state
    }

    fun notifyViewVisibilityChanged(view: View, virtualId: Int, isVisible: Boolean) {
        // AutofillManager.notifyViewVisibilityChanged with a virtual id exists from API 27, so
        // older releases skip the call.
        if (Build.VERSION.SDK_INT >= 27) {
            (payload as AutofillManager).notifyViewVisibilityChanged(view, virtualId, isVisible)
        }
    }

    fun onDeviceConnected(device: BluetoothDevice) {
        val manager = payload as BluetoothConnectionManager
        // Runs before the delegate check, so the manager handles the connect even when no service
        // is attached.
        BluetoothConnectionManager.handleDeviceConnected(manager)
        val delegate = manager.delegate
        if (delegate != null) {
            val service = delegate.service
            val scope = service.serviceScope
            val connectionManager = service.connectionManager
            // Launches the connect handling task in the service scope without waiting for it.
            b6.x_2.s(scope, null, DeviceConnectedTask(device, service, null), 3)
            // Logging is wrapped so lookup or logging failures never disturb the connection
            // itself.
            try {
                val address = device.address
                val mappedPeerID = (connectionManager.connectionTracker.addressPeerMap as ConcurrentHashMap<String, String>)[address]
                // Falls back to "unknown" when the address has no peer mapping yet.
                val nickname = mappedPeerID?.let { service.peerManager.getNickname(it) } ?: "unknown"
                val debugManager = DebugManager.getInstance()
                val peerID = mappedPeerID ?: "unknown"
                var isClient: Boolean? = null
                try {
                    // isClient stays null when the lookup fails or no connection is tracked for
                    // the address.
                    val connection = D5.C_2.i(connectionManager.connectionTracker.connectedDevices as ConcurrentHashMap<String, DeviceConnection>)[address]
                    if (connection != null) {
                        isClient = connection.isClient
                    }
                } catch (_: Exception) {
                }
                debugManager.logDeviceConnected(peerID, nickname, address!!, !isClient!!)
            } catch (_: Exception) {
            }
        }
    }

    fun onDeviceDisconnected(device: BluetoothDevice) {
        val delegate = (payload as BluetoothConnectionManager).delegate
        if (delegate != null) {
            MeshLog.debug("Device disconnected: ${device.address}")
            val address = device.address
            val service = delegate.service
            val connectionManager = service.connectionManager
            val peerManager = service.peerManager
            // The peer ID is read before the mapping is removed so the disconnect can still be
            // logged under it.
            val peerID = (connectionManager.connectionTracker.addressPeerMap as ConcurrentHashMap<String, String>)[address]
            (service.connectionManager.connectionTracker.addressPeerMap as ConcurrentHashMap<String, String>).remove(address)
            try {
                // A refresh failure is swallowed so the disconnect logging below still runs.
                peerManager.refresh()
            } catch (_: Exception) {
            }
            // Unmapped addresses are removed but not logged.
            if (peerID != null) {
                try {
                    val nickname = peerManager.getNickname(peerID)
                    val name = nickname ?: "unknown"
                    DebugManager.getInstance().logDeviceDisconnected(peerID, name, address!!)
                } catch (_: Exception) {
                }
            }
        }
    }

    fun onPacketReceived(packet: ZemzemePacket, peerID: String, device: BluetoothDevice?) {
        MeshLog.debug("onPacketReceived: Packet received from ${device?.address} ($peerID)")
        val manager = payload as BluetoothConnectionManager
        // remember the signal strength of the sending device for its peer
        if (device != null) {
            // RSSI is stored only when the tracker has a value, a delegate exists and the address
            // maps to a peer other than "unknown".
            val rssi = manager.connectionTracker.getRssi(device.address)
            if (rssi != null) {
                val delegate = manager.delegate
                if (delegate != null) {
                    val address = device.address
                    val service = delegate.service
                    val mappedPeerID = (service.connectionManager.connectionTracker.addressPeerMap as ConcurrentHashMap<String, String>)[address]
                    if (mappedPeerID != null) {
                        val peerManager = service.peerManager
                        if (mappedPeerID != "unknown") {
                            (peerManager.peerRssi as ConcurrentHashMap<String, Int>)[mappedPeerID] = rssi
                        }
                    }
                }
            }
        }
        // packets from our own peer ID are not processed
        if (peerID != manager.myPeerID) {
            val delegate = manager.delegate
            if (delegate != null) {
                val service = delegate.service
                try {
                    // A logging failure is swallowed so the packet is still processed.
                    DebugManager.getInstance().logPacketReceived(packet, peerID, device?.address, service.myPeerID)
                } catch (_: Exception) {
                }
                val processor = service.packetProcessor
                val routed = RoutedPacket(packet, peerID, device?.address)
                MeshLog.verbose("processPacket " + packet.type.toString())
                val routedPeerID = routed.peerID
                // Packets whose routed peer ID is null are dropped with a warning.
                if (routedPeerID == null) {
                    MeshLog.warn("Received packet with no peer ID, skipping")
                } else {
                    // one actor per peer handles that peer's packets in order
                    val actors = processor.actors
                    val scope = processor.processorScope
                    // The actor is created lazily in the processor scope and cached, so later
                    // packets from the same peer reuse it.
                    var actor = actors[routedPeerID]
                    if (actor == null) {
                        actor = n3_2.a(scope, PeerPacketActor(processor, routedPeerID, null))
                        actors[routedPeerID] = actor
                    }
                    // Enqueueing runs in a launched coroutine, so this callback returns without
                    // waiting for processing.
                    b6.x_2.s(scope, null, EnqueuePacketTask(actor as y_2, routed, processor, routedPeerID, null), 3)
                }
            }
        }
    }

    /**
     * Returns true only when one delivery path accepts the packet; no delegate, an inactive
     * manager or failed serialization all give false.
     */
    fun sendToPeer(targetPeerID: String, routed: RoutedPacket): Boolean {
        val delegate = (payload as PacketProcessor).delegate
        if (delegate != null) {
            val connectionManager = delegate.service.connectionManager
            if (connectionManager.isActive) {
                val serverManager = connectionManager.serverManager
                val gattServer = serverManager.gattServer as BluetoothGattServer?
                val characteristic = serverManager.characteristic as BluetoothGattCharacteristic?
                val broadcaster = connectionManager.packetBroadcaster
                val packet = routed.packet
                val data = packet.toBinaryData()
                if (data != null) {
                    // Unknown message types are logged by their numeric value.
                    val typeName = MessageType.fromValue(packet.type)?.name ?: packet.type.toString()
                    // Without a routed peer ID, the sender is named by the hex form of the
                    // packet's sender ID.
                    val senderPeerID = routed.peerID ?: HexEncoding.encode(packet.senderID)
                    val tracker = broadcaster.connectionTracker
                    val addressPeerMap = tracker.addressPeerMap as ConcurrentHashMap<String, String>
                    val relayAddress = routed.relayAddress
                    // The relay peer is known only when the relay address has a peer mapping.
                    val relayPeerID = if (relayAddress != null) addressPeerMap[relayAddress] else null
                    val resolver = broadcaster.nicknameResolver
                    val senderNickname = if (resolver != null) resolver.resolve(senderPeerID) as String? else null
                    // server side first: a subscribed device mapped to the target peer
                    val device = D5.o_2.c0(tracker.subscribedDevices as CopyOnWriteArrayList<BluetoothDevice>)
                        .firstOrNull { addressPeerMap[it.address] == targetPeerID }
                    // A failed notify falls through to the client-side path instead of returning.
                    if (device != null && broadcaster.notifyDevice(device, data, gattServer, characteristic)) {
                        broadcaster.logPacketRelay(typeName, senderPeerID, senderNickname, relayPeerID, relayAddress, targetPeerID, device.address, packet.ttl, 1.toUByte(), null)
                        return true
                    }
                    // then client side: a connection mapped to the target peer
                    val connection = D5.C_2.i(tracker.connectedDevices as ConcurrentHashMap<String, DeviceConnection>).values
                        .firstOrNull { addressPeerMap[it.device.address] == targetPeerID }
                    // Only the first matching connection is tried; a failed write ends with false.
                    if (connection != null && broadcaster.writeToDevice(connection, data)) {
                        broadcaster.logPacketRelay(typeName, senderPeerID, senderNickname, relayPeerID, relayAddress, targetPeerID, connection.device.address, packet.ttl, 1.toUByte(), null)
                        return true
                    }
                    return false
                }
            }
        }
        return false
    }
}
