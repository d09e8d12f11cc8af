package tor

/** What Tor should run as; TorManager.handle applies each new one. */
data class TorConfig(val mode: PowerMode)
