package app.p2p

/** The P2P node's traffic counters (bytes, and bytes per second for the rates); raw is the node's JSON. */
data class BandwidthStats(
    val sessionIn: Long,
    val sessionOut: Long,
    val sessionTotal: Long,
    val dailyIn: Long,
    val dailyOut: Long,
    val dailyTotal: Long,
    val currentRateIn: Double,
    val currentRateOut: Double,
    val projectedHourlyTotal: Long,
    val raw: String
)
