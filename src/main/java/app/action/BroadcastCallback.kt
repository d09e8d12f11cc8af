package app.action

/** Told when a broadcast it registered for arrives. */
fun interface BroadcastCallback {
    fun onBroadcast()
}
