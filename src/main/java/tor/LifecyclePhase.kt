package tor

/** Where the Tor controller is in its own start and stop; log lines that don't fit the phase are ignored. */
enum class LifecyclePhase { STARTING, RUNNING, STOPPING, STOPPED }
