package stats

/** A counter read when a channel is joined. */
object Counters {
    @JvmStatic
    var value: Int = 0
}
