package tor

import android.app.Application
import network.NetworkModePreferences

/** Holds the app's one Tor controller and applies the chosen Tor mode to it. */
class TorManager private constructor() {
    /** Applies a Tor config: ON starts the controller's Arti proxy, OFF stops it. */
    fun handle(app: Application, config: TorConfig) {
        if (config.mode == PowerMode.ON) controller.startArti(app) else controller.stopArti()
    }

    /** Stores the Tor mode and applies it (the settings switch, and quit turning Tor off). */
    fun setPowerMode(app: Application, mode: PowerMode) {
        NetworkModePreferences.setMode(app, mode)
        handle(app, TorConfig(mode))
    }

    companion object {
        private val controller = TorController()
        private val instance = TorManager()

        @JvmStatic
        fun controller(): TorController = controller

        @JvmStatic
        fun getInstance(): TorManager = instance
    }
}
