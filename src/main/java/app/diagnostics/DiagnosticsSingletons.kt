package app.diagnostics

/** The diagnostics sheet's shared values. */
object DiagnosticsSingletons {
    /** A peer's chart colour when none was assigned to it: its generated hue. */
    fun defaultPeerColor(peerId: String): ULong = generatePeerColor(peerId).value
}
