package app.mesh

import java.util.concurrent.TimeUnit
import kotlin.time.DurationUnit
import kotlin.time.toTimeUnit

private const val MAX_NANOS = 4611686018426999999L
private const val MAX_MILLIS = 4611686018427387903L

/**
 * An odd result marks a millisecond value, e.g. 3 encodes as 7. The even results of encodeDuration
 * carry nanoseconds.
 */
internal fun encodeNanos(nanos: Long) = (nanos shl 1) + 1L

// Values that fit in nanoseconds are stored shifted left by one; others fall back to clamped milliseconds.
internal fun encodeDuration(value: Long, unit: DurationUnit) = when (value) {
    in -unit.toTimeUnit().convert(MAX_NANOS, TimeUnit.NANOSECONDS)..unit.toTimeUnit().convert(MAX_NANOS, TimeUnit.NANOSECONDS) ->
        TimeUnit.NANOSECONDS.convert(value, unit.toTimeUnit()) shl 1
    else -> encodeNanos(TimeUnit.MILLISECONDS.convert(value, unit.toTimeUnit()).coerceIn(-MAX_MILLIS, MAX_MILLIS))
}
