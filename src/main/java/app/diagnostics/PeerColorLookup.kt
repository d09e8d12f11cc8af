/*
 * Maps a peer key to a Color by looking it up in a snapshot state map and falling back to
 * DiagnosticsSingletons.defaultPeerColor(key) when the key has no entry.
 */
package app.diagnostics

import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.graphics.Color

class PeerColorLookup(
    @JvmField val colors: SnapshotStateMap<String, Color>,
    @JvmField val variant: Int
) : Function1<Any?, Any?> {

    // Both variants resolve a key the same way: the stored color, else a default for the key.
    override fun invoke(keyArg: Any?): Any? {
        when (variant) {
            0 -> {
                // A key that is null or not a String makes this cast throw.
                val key = keyArg as String
                val color = colors.get(key) as Color?
                val value = if (color != null) color.value else DiagnosticsSingletons.defaultPeerColor(key)
                // The stored or default packed value is wrapped in a new Color.
                return Color(value)
            }
            else -> {
                val key = keyArg as String
                val color = colors.get(key) as Color?
                val value = if (color != null) color.value else DiagnosticsSingletons.defaultPeerColor(key)
                return Color(value)
            }
        }
    }
}
