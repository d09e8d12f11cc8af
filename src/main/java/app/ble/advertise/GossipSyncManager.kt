package app.ble.advertise

/** Our recent broadcast packets, sent again to each peer that comes into reach so it catches up. */
class GossipSyncManager {
    private val recent = ArrayDeque<com.pelrofen.zemzeme.protocol.ZemzemePacket>()

    fun trackPacket(packet: com.pelrofen.zemzeme.protocol.ZemzemePacket) = synchronized(recent) {
        recent.addLast(packet)
        while (recent.size > MAX_TRACKED) recent.removeFirst()
    }

    fun recentPackets(): List<com.pelrofen.zemzeme.protocol.ZemzemePacket> = synchronized(recent) { recent.toList() }

    companion object {
        const val MAX_TRACKED = 50
    }
}
