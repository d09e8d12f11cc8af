package app.diagnostics

/** The latest overall sample of the usage chart: the two totals appended each second. */
data class ZoomState(val xOffset: Float, val yOffset: Float)
