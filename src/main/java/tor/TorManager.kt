package tor

/** Holds the app's one Tor controller. */
class TorManager private constructor() {
    companion object {
        private val controller = TorController()

        @JvmStatic
        fun controller(): TorController = controller
    }
}
