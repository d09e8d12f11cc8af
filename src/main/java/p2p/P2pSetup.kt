package p2p

import android.content.Context
import app.callbacks.AppLog

/** Sets up what the libp2p node is created with: the bootstrap addresses P2pBootstrap loaded. */
object P2pSetup {
    @Volatile
    var bootstrapAddresses: List<String> = emptyList()
        private set

    @Volatile
    var installed: Boolean = false
        private set

    @JvmStatic
    fun install(context: Context) {
        val config = checkNotNull(P2pBootstrap.config) { "P2pBootstrap.start has not loaded a config" }
        bootstrapAddresses = config.allAddresses
        installed = true
        AppLog.info("P2P setup installed with ${bootstrapAddresses.size} bootstrap address(es)")
    }
}
