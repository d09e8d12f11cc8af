package com.pelrofen.zemzeme.nostr

import android.content.Context
import app.callbacks.AppLog
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONArray
import org.json.JSONObject
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * The Nostr relay connections; [shared] is the app's one instance. It connects over OkHttp
 * WebSockets to the relays of [RelayDirectory], keeps a status per relay, reconnects with a
 * growing delay, sends the subscriptions (REQ) again on each connect, hands each matching event
 * once to its subscription's handler, and queues events sent while no relay is connected.
 */
class NostrRelayManager private constructor() {
    /** One relay as the status dialog shows it. */
    data class Relay(
        val url: String,
        val isConnected: Boolean = false,
        val lastError: String? = null,
        val reconnectAttempts: Int = 0,
        val messagesSent: Int = 0,
        val messagesReceived: Int = 0
    )

    private class Subscription(val id: String, val filter: NostrFilter, val handler: (NostrEvent) -> Any?) {
        val seen: MutableSet<String> = Collections.newSetFromMap(ConcurrentHashMap())
    }

    private val _clockOutOfSync = MutableStateFlow(false)

    /** True while relays reject events because this device's clock is off. */
    val clockOutOfSync: StateFlow<Boolean> = _clockOutOfSync.asStateFlow()

    private val _isConnected = MutableStateFlow(false)

    /** True while at least one relay is connected. */
    val isConnected: StateFlow<Boolean> = _isConnected.asStateFlow()

    private val _relays = MutableStateFlow<List<Relay>>(emptyList())

    /** Each relay of the directory with its status. */
    val relays: StateFlow<List<Relay>> = _relays.asStateFlow()

    private val client = OkHttpClient.Builder().pingInterval(30, TimeUnit.SECONDS).build()
    private val sockets = ConcurrentHashMap<String, WebSocket>()
    private val open = Collections.newSetFromMap(ConcurrentHashMap<String, Boolean>())
    private val subscriptions = ConcurrentHashMap<String, Subscription>()
    private val pending = Collections.synchronizedList(ArrayList<String>())
    private val scheduler = Executors.newSingleThreadScheduledExecutor { Thread(it, "nostr-reconnect").apply { isDaemon = true } }

    fun clearClockOutOfSync() {
        _clockOutOfSync.value = false
    }

    /** Connects to every relay of the directory (while Nostr is enabled). */
    fun connect() {
        if (!enabled) return
        _relays.value = RelayDirectory.relays.map { url -> _relays.value.firstOrNull { it.url == url } ?: Relay(url) }
        RelayDirectory.relays.forEach { open(it) }
    }

    /** The settings' Nostr switch (ConnectivityScreen): connects to the directory's relays. */
    fun connect(@Suppress("UNUSED_PARAMETER") context: Context) = connect()

    /** Closes every connection (switching P2P on switches the relays off, ApplyP2PToggle); subscriptions stay and are sent again on the next connect. */
    fun disconnect() {
        sockets.values.forEach { it.close(1000, "disconnect") }
        sockets.clear()
        open.clear()
        _isConnected.value = false
        _relays.value = _relays.value.map { it.copy(isConnected = false) }
    }

    /** Adds [urls] to the directory (from a scanned relay code) and connects to them. */
    fun ensureConnectionsFor(urls: Set<String>) {
        RelayDirectory.add(urls)
        connect()
    }

    /** Forgets the relays the user added, back to the directory's setting, and reconnects. */
    fun resetRelays(context: Context) {
        disconnect()
        RelayDirectory.initialize(context)
        _relays.value = emptyList()
        connect()
    }

    @Synchronized
    private fun open(url: String) {
        if (sockets.containsKey(url) || !enabled) return
        val request = try {
            Request.Builder().url(url).build()
        } catch (e: IllegalArgumentException) {
            update(url) { it.copy(lastError = e.message) }
            return
        }
        sockets[url] = client.newWebSocket(request, Listener(url))
    }

    private inner class Listener(val url: String) : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            if (sockets[url] !== webSocket) {
                webSocket.close(1000, "disconnect")
                return
            }
            open.add(url)
            _isConnected.value = true
            update(url) { it.copy(isConnected = true, lastError = null, reconnectAttempts = 0) }
            AppLog.info("Nostr relay connected: $url")
            subscriptions.values.forEach { webSocket.send(req(it)) }
            val queued = synchronized(pending) { pending.toList().also { pending.clear() } }
            queued.forEach { send(url, webSocket, it) }
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            update(url) { it.copy(messagesReceived = it.messagesReceived + 1) }
            handleMessage(url, text)
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            webSocket.close(1000, null)
            lost(webSocket, "closed by the relay ($code $reason)")
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) = lost(webSocket, null)

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = lost(webSocket, t.message ?: t.toString())

        private fun lost(webSocket: WebSocket, error: String?) {
            if (sockets[url] !== webSocket) return
            sockets.remove(url)
            open.remove(url)
            _isConnected.value = open.isNotEmpty()
            val attempts = (_relays.value.firstOrNull { it.url == url }?.reconnectAttempts ?: 0) + 1
            update(url) { it.copy(isConnected = false, lastError = error, reconnectAttempts = attempts) }
            if (enabled && url in RelayDirectory.relays) {
                val delay = minOf(30_000L, 1000L shl minOf(attempts - 1, 5))
                scheduler.schedule({ open(url) }, delay, TimeUnit.MILLISECONDS)
            }
        }
    }

    private fun handleMessage(url: String, text: String) {
        val msg = try { JSONArray(text) } catch (e: Exception) { return }
        when (msg.optString(0)) {
            "EVENT" -> {
                val sub = subscriptions[msg.optString(1)] ?: return
                val event = try { NostrEvent.fromJson(msg.getJSONObject(2)) } catch (e: Exception) { return }
                if (sub.filter.matches(event) && event.verify() && sub.seen.add(event.id)) {
                    try {
                        sub.handler(event)
                    } catch (e: Exception) {
                        AppLog.error("Nostr handler of ${sub.id} failed", e)
                    }
                }
            }
            "OK" -> if (!msg.optBoolean(2, true)) {
                val reason = msg.optString(3)
                AppLog.warn("Nostr relay $url refused ${msg.optString(1)}: $reason")
                if (reason.contains("created_at")) _clockOutOfSync.value = true
            }
            "NOTICE" -> AppLog.info("Nostr relay $url: ${msg.optString(1)}")
        }
    }

    private fun update(url: String, change: (Relay) -> Relay) {
        synchronized(_relays) {
            val list = _relays.value
            _relays.value = list.map { if (it.url == url) change(it) else it }
        }
    }

    private fun req(sub: Subscription) = JSONArray().put("REQ").put(sub.id).put(sub.filter.toJson()).toString()

    private fun send(url: String, socket: WebSocket, text: String) {
        if (socket.send(text)) update(url) { it.copy(messagesSent = it.messagesSent + 1) }
    }

    /** Subscribes [filter] under [id] on every relay; a subscription with that id is replaced. */
    fun subscribe(filter: NostrFilter, id: String, handler: (NostrEvent) -> Any?): String {
        val sub = Subscription(id, filter, handler)
        subscriptions[id] = sub
        open.forEach { url -> sockets[url]?.let { send(url, it, req(sub)) } }
        connect()
        return id
    }

    fun unsubscribe(id: String) {
        if (subscriptions.remove(id) == null) return
        val close = JSONArray().put("CLOSE").put(id).toString()
        open.forEach { url -> sockets[url]?.let { send(url, it, close) } }
    }

    /** Publishes [event] to every connected relay, or queues it until one connects. */
    fun sendEvent(event: NostrEvent) {
        if (!enabled) return
        val text = JSONArray().put("EVENT").put(event.toJson()).toString()
        if (open.isEmpty()) {
            pending.add(text)
            connect()
        } else {
            open.forEach { url -> sockets[url]?.let { send(url, it, text) } }
        }
    }

    /** Channel messages and presence of [geohash] since [sinceMillis] (at most [limit] stored ones). */
    fun subscribeGeohash(geohash: String, sinceMillis: Long, limit: Int, id: String, handler: (NostrEvent) -> Any?): String =
        subscribe(NostrFilter.geohashEphemeral(geohash, sinceMillis, limit), id, handler)

    /** Gift wraps to [pubkeyHex] since [sinceMillis]. */
    fun subscribeGiftWraps(pubkeyHex: String, sinceMillis: Long, id: String, handler: (NostrEvent) -> Any?): String =
        subscribe(NostrFilter.giftWrapsFor(pubkeyHex, sinceMillis), id, handler)

    /**
     * Publishes a geohash event. The directory has no relay positions, so every relay counts as
     * near: the event goes to all of them.
     */
    @Suppress("UNUSED_PARAMETER")
    fun sendEventToGeohash(event: NostrEvent, geohash: String, includeDefaults: Boolean, nRelays: Int) = sendEvent(event)

    companion object {
        @JvmStatic
        val shared = NostrRelayManager()

        @Volatile
        private var enabled = true

        /** The app's one instance ([shared]). */
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun getInstance(context: Context): NostrRelayManager = shared

        /** Turns Nostr on or off; off closes every relay connection. */
        @JvmStatic
        fun setEnabled(value: Boolean) {
            enabled = value
            if (value) shared.connect() else shared.disconnect()
        }

        @JvmStatic
        fun isEnabled(): Boolean = enabled

        // DispatchLambda kinds 5 and 6: a received event handed on to a handler that takes it with the client.
        @JvmStatic
        fun deliverEvent(client: NostrRelayManager, handler: (Any?, Any?, Any?) -> Any?, event: NostrEvent): Any? =
            handler(event, client, null)

        @JvmStatic
        fun deliverRelayEvent(client: NostrRelayManager, handler: (Any?, Any?, Any?, Any?) -> Any?, event: NostrEvent): Any? =
            handler(event, client, null, null)
    }
}
