package app.diagnostics

class PeerColorLookup(
    @JvmField val colors: U0.w_2,
    @JvmField val variant: Int
) : Q5.c_2 {

    // Both variants resolve a key the same way: the stored color, else a default for the key.
    override fun b(keyArg: Any?): Any? {
        when (variant) {
            0 -> {
                // A key that is not a String fails the cast.
                val key = keyArg as String
                // A missing entry falls back to defaultPeerColor(key), so every String key yields
                // a color.
                val color = colors.get(key) as d1.r_2?
                val value = if (color != null) color.a else DiagnosticsSingletons.defaultPeerColor(key)
                return d1.r_2(value)
            }
            else -> {
                val key = keyArg as String
                val color = colors.get(key) as d1.r_2?
                val value = if (color != null) color.a else DiagnosticsSingletons.defaultPeerColor(key)
                return d1.r_2(value)
            }
        }
    }
}
