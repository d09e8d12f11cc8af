package tor

/** What the Tor controller knows: the mode it runs in, readiness, bootstrap progress and status. */
data class TorState(
    val mode: PowerMode = PowerMode.OFF,
    val ready: Boolean = false,
    val progress: Int = 0,
    val lastLogLine: String? = null,
    val status: TorStatus = TorStatus.OFF
)
