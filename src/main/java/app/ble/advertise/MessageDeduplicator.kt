package app.ble.advertise

import java.util.Collections

/** Ids of packets already handled (with when), so a packet relayed back to us is handled once. */
class MessageDeduplicator {
    val timestamps: MutableMap<String, Long> = Collections.synchronizedMap(HashMap())
    val processedIds: MutableSet<String> = Collections.synchronizedSet(LinkedHashSet())
    /** Ids of our own packets, so they are not relayed when they come back. */
    val loopGuardIds: MutableSet<String> = Collections.synchronizedSet(LinkedHashSet())

    /** True if [id] was seen before; otherwise records it. */
    fun isDuplicate(id: String): Boolean {
        synchronized(processedIds) {
            if (!processedIds.add(id)) return true
            timestamps[id] = System.currentTimeMillis()
            return false
        }
    }
}
