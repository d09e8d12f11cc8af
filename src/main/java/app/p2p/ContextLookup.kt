/*
 * Returns, when invoked, the node's private preferences store or its connectivity manager, chosen
 * by kind.
 */
package app.p2p

import android.content.Context
import android.net.ConnectivityManager

class ContextLookup(private val kind: Int, private val context: Node) : Function0<Any> {
    override fun invoke(): Any = when (kind) {
        // Kind 0 gives the preferences; any other kind gives the connectivity manager.
        0 -> context.context.getSharedPreferences("p2p_prefs", Context.MODE_PRIVATE)
        else -> context.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }
}
