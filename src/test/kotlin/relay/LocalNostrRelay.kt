// Stand-in for the Nostr relays on the internet: a small relay on this machine (NIP-01 over
// WebSocket, served by OkHttp's MockWebServer). EVENT is checked (id, signature, time) and
// answered with OK, then handed to every matching subscription; REQ with filters (ids, authors,
// kinds, tags, since, until, limit) gets the stored events, then EOSE; CLOSE ends a subscription.
// Ephemeral kinds (20000-29999) are passed on but not stored, as relays do.
package relay

import com.pelrofen.zemzeme.nostr.NostrEvent
import com.pelrofen.zemzeme.nostr.NostrFilter
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONArray
import org.json.JSONObject
import java.net.InetAddress
import java.util.concurrent.ConcurrentHashMap

class LocalNostrRelay(port: Int = 0, private val clockOffset: Long = 0) {
    private val server = MockWebServer()
    private val events = ArrayList<NostrEvent>()
    private val subscriptions = ConcurrentHashMap<WebSocket, ConcurrentHashMap<String, List<NostrFilter>>>()

    /** The address the app's relay setting points at, e.g. ws://127.0.0.1:7777. */
    val url: String

    init {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().withWebSocketUpgrade(Connection())
        }
        server.start(InetAddress.getByName("127.0.0.1"), port)
        url = "ws://127.0.0.1:${server.port}"
    }

    fun stop() = server.shutdown()

    /** Drops every connection, as a relay that goes away for a moment. */
    fun dropConnections() = subscriptions.keys.forEach { it.close(1001, "going away") }

    private val accepted = ArrayList<NostrEvent>()

    /** Every event the relay accepted, ephemeral ones too, oldest first. */
    fun acceptedEvents(): List<NostrEvent> = synchronized(accepted) { accepted.toList() }

    /** The stored events, oldest first. */
    fun storedEvents(): List<NostrEvent> = synchronized(events) { events.toList() }

    private inner class Connection : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            subscriptions[webSocket] = ConcurrentHashMap()
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            val msg = try { JSONArray(text) } catch (e: Exception) {
                webSocket.send(JSONArray().put("NOTICE").put("invalid: not a JSON array").toString()); return
            }
            when (msg.optString(0)) {
                "EVENT" -> publish(webSocket, msg.optJSONObject(1))
                "REQ" -> {
                    val id = msg.optString(1)
                    val filters = (2 until msg.length()).map { NostrFilter.fromJson(msg.getJSONObject(it)) }
                    subscriptions[webSocket]?.put(id, filters)
                    val stored = synchronized(events) { events.toList() }.asReversed()
                    val matched = LinkedHashMap<String, NostrEvent>()
                    for (filter in filters) {
                        stored.filter { filter.matches(it) }.take(filter.limit ?: Int.MAX_VALUE).forEach { matched[it.id] = it }
                    }
                    matched.values.sortedBy { it.createdAt }.forEach { webSocket.send(eventMessage(id, it)) }
                    webSocket.send(JSONArray().put("EOSE").put(id).toString())
                }
                "CLOSE" -> subscriptions[webSocket]?.remove(msg.optString(1))
                else -> webSocket.send(JSONArray().put("NOTICE").put("unknown message type").toString())
            }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            subscriptions.remove(webSocket)
            webSocket.close(1000, null)
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            subscriptions.remove(webSocket)
        }
    }

    private fun eventMessage(subscription: String, event: NostrEvent) =
        JSONArray().put("EVENT").put(subscription).put(event.toJson()).toString()

    private fun publish(from: WebSocket, json: JSONObject?) {
        val event = try { NostrEvent.fromJson(json!!) } catch (e: Exception) {
            from.send(JSONArray().put("OK").put(json?.optString("id") ?: "").put(false).put("invalid: malformed event").toString()); return
        }
        // The relay's clock: this machine's, moved by clockOffset seconds (a phone whose clock is off).
        val now = System.currentTimeMillis() / 1000 + clockOffset
        val ephemeral = event.kind in 20000..29999
        val refusal = when {
            !event.verify() -> "invalid: bad event id or signature"
            event.createdAt > now + MAX_SKEW -> "invalid: created_at too far in the future"
            ephemeral && event.createdAt < now - MAX_SKEW -> "invalid: created_at too old"
            else -> null
        }
        if (refusal == null && !ephemeral) {
            synchronized(events) {
                if (events.any { it.id == event.id }) {
                    from.send(JSONArray().put("OK").put(event.id).put(true).put("duplicate: already have this event").toString())
                    return
                }
                events.add(event)
            }
        }
        from.send(JSONArray().put("OK").put(event.id).put(refusal == null).put(refusal ?: "").toString())
        if (refusal != null) return
        synchronized(accepted) { accepted.add(event) }
        subscriptions.forEach { (socket, subs) ->
            subs.forEach { (id, filters) -> if (filters.any { it.matches(event) }) socket.send(eventMessage(id, event)) }
        }
    }

    companion object {
        /** How far an event's time may be from the relay's clock, in seconds. */
        const val MAX_SKEW = 600L

        /** Runs the relay on the port given (default 7777), its clock moved by the seconds given second, until the process ends. */
        @JvmStatic
        fun main(args: Array<String>) {
            val relay = LocalNostrRelay(args.firstOrNull()?.toInt() ?: 7777, args.getOrNull(1)?.toLong() ?: 0)
            println("relay ${relay.url}")
            Thread.currentThread().join()
        }
    }
}
