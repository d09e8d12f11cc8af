package app.diagnostics

/** What the usage charts plot: the overall total, one series per device, or one per peer. */
enum class ScopeMode {
    OVERALL,
    PER_DEVICE,
    PER_PEER
}
