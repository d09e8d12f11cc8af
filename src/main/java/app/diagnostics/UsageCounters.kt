package app.diagnostics

import java.util.concurrent.ConcurrentHashMap

/**
 * Mesh packets counted per device address and per peer, in and out, since the usage charts last
 * took them (once a second, for UsageStatsUpdater's 60-sample windows).
 */
object UsageCounters {
    private var inByDevice = ConcurrentHashMap<String, Int>()
    private var outByDevice = ConcurrentHashMap<String, Int>()
    private var inByPeer = ConcurrentHashMap<String, Int>()
    private var outByPeer = ConcurrentHashMap<String, Int>()

    @Synchronized
    fun received(address: String, peerID: String?) {
        inByDevice.merge(address, 1, Int::plus)
        peerID?.let { inByPeer.merge(it, 1, Int::plus) }
    }

    @Synchronized
    fun sent(address: String, peerID: String?) {
        outByDevice.merge(address, 1, Int::plus)
        peerID?.let { outByPeer.merge(it, 1, Int::plus) }
    }

    /** The counts since the last take, as (in, out) by device and (in, out) by peer; starts afresh. */
    @Synchronized
    fun take(): List<Map<String, Int>> {
        val taken = listOf(inByDevice, outByDevice, inByPeer, outByPeer)
        inByDevice = ConcurrentHashMap(); outByDevice = ConcurrentHashMap()
        inByPeer = ConcurrentHashMap(); outByPeer = ConcurrentHashMap()
        return taken
    }
}
