/*
 * Parses the bundled JSON asset into three lists of bootstrap addresses and publishes them in
 * config for P2pSetup.install to read; config stays null until start succeeds.
 */
package p2p

import android.content.Context
import app.callbacks.AppLog
import org.json.JSONObject

/** The libp2p bootstrap peers, read from the asset [CONFIG_ASSET] (arrays of multiaddrs). */
object P2pBootstrap {
    const val CONFIG_ASSET = "dht_config.json"

    data class BootstrapConfig(
        val dnsPrimary: List<String>,
        val dnsFallback: List<String>,
        val ipFallback: List<String>
    ) {
        /** Every address, primary first, then the fallbacks. */
        val allAddresses: List<String>
            get() = (dnsPrimary + dnsFallback + ipFallback).distinct()
    }

    @Volatile
    var config: BootstrapConfig? = null
        private set

    @JvmStatic
    fun start(context: Context) {
        // A missing asset or malformed JSON throws here, before config is touched.
        val json = JSONObject(context.assets.open(CONFIG_ASSET).bufferedReader().use { it.readText() })
        fun list(key: String): List<String> {
            // An absent key or a non-array value gives an empty list rather than an error.
            val array = json.optJSONArray(key) ?: return emptyList()
            return List(array.length()) { array.getString(it) }
        }
        val loaded = BootstrapConfig(
            list("bootstrap_peers_dns_primary"),
            list("bootstrap_peers_dns_fallback"),
            list("bootstrap_peers_ip_fallback")
        )
        config = loaded
        // The count is taken after duplicates are dropped, so an address listed twice counts once.
        AppLog.info("P2P bootstrap: ${loaded.allAddresses.size} bootstrap address(es) from $CONFIG_ASSET")
    }
}
