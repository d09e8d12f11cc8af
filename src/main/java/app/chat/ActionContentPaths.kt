package app.chat

import androidx.compose.ui.graphics.vector.PathBuilder

// The path calls ActionContentLambda's Backspace icon makes, on Compose's PathBuilder.

/** A new path; [capacity] (the expected number of commands) is only a size hint. */
internal fun PathBuilder(@Suppress("UNUSED_PARAMETER") capacity: Int) = PathBuilder()

internal fun PathBuilder.addMoveTo(x: Float, y: Float) = moveTo(x, y)
internal fun PathBuilder.addLineTo(x: Float, y: Float) = lineTo(x, y)
internal fun PathBuilder.addRelativeCubicTo(dx1: Float, dy1: Float, dx2: Float, dy2: Float, dx3: Float, dy3: Float) =
    curveToRelative(dx1, dy1, dx2, dy2, dx3, dy3)
internal fun PathBuilder.addClose() = close()

/** The path's commands so far. */
internal val PathBuilder.commands get() = nodes
