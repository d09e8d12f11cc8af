package sync

/** Something held that is let go of when no longer needed (ComposableSwitch kind 3). */
fun interface ReleaseHandle {
    fun release()
}
