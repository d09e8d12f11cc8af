package monitor

/** Re-reads the state it watches when a broadcast says that state may have changed. */
fun interface StateMonitor {
    fun update()
}
