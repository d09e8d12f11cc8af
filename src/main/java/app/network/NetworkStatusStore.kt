package app.network

import kotlinx.coroutines.flow.MutableStateFlow

/** The device's network as the diagnostics show it: the active network's transports, or offline. */
class NetworkStatusStore private constructor() {
    val status = MutableStateFlow("network: unknown")

    companion object {
        @Volatile
        private var instance: NetworkStatusStore? = null

        @JvmStatic
        fun getInstance(): NetworkStatusStore =
            instance ?: synchronized(this) { instance ?: NetworkStatusStore().also { instance = it } }
    }
}
