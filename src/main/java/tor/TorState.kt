package tor

/** What the Tor controller knows: the mode it runs in, readiness, bootstrap progress and status. */
data class TorState(
    val mode: PowerMode = PowerMode.OFF,
    val ready: Boolean = false,
    val progress: Int = 0,
    val lastLogLine: String? = null,
    val status: TorStatus = TorStatus.OFF
) {
    companion object {
        /** The compiled form of copy: bit i of mask set = parameter i keeps the state's value. */
        @JvmStatic
        fun copyWith(
            state: TorState, mode: PowerMode?, ready: Boolean, progress: Int, lastLogLine: String?, status: TorStatus?,
            mask: Int
        ) = TorState(
            if (mask and 1 != 0) state.mode else mode!!,
            if (mask and 2 != 0) state.ready else ready,
            if (mask and 4 != 0) state.progress else progress,
            if (mask and 8 != 0) state.lastLogLine else lastLogLine,
            if (mask and 16 != 0) state.status else status!!
        )
    }
}
