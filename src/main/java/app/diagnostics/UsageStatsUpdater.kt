/*
 * Polls Compose state once a second and builds rolling 60-sample histories for charts. The
 * selected tab picks the work: the overall tab records zoom offsets, and the device and peer tabs
 * merge per-key counts from the limit or filter maps into day and week series. Labels are
 * refreshed to the surviving keys. Each tick reads the latest state values, so outside changes
 * show up on the next pass.
 */
package app.diagnostics

import androidx.compose.runtime.MutableState

internal class UsageStatsUpdater(
    private val enabled: Boolean,
    private val selectedTab: MutableState<ScopeMode>,
    private val zoomState: MutableState<ZoomState>,
    private val xOffsets: MutableState<List<Float>>,
    private val yOffsets: MutableState<List<Float>>,
    private val dayLimits: MutableState<Map<String, Int>>,
    private val weekLimits: MutableState<Map<String, Int>>,
    private val dayUsage: MutableState<Map<String, List<Float>>>,
    private val weekUsage: MutableState<Map<String, List<Float>>>,
    private val dayLabels: MutableState<List<String>>,
    private val weekLabels: MutableState<List<String>>,
    private val dayFilter: MutableState<Map<String, Int>>,
    private val weekFilter: MutableState<Map<String, Int>>,
) {
    suspend fun run() {
        // enabled is fixed at construction, so the loop either never runs or keeps going until the
        // calling coroutine is cancelled, which delay checks at each pause.
        while (enabled) {
            when (selectedTab.value) {
                ScopeMode.OVERALL -> {
                    val z = zoomState.value
                    // One offset is added per tick and the list is trimmed to the newest 60,
                    // giving about a minute of history at this cadence.
                    xOffsets.value = (xOffsets.value + z.xOffset).takeLast(60)
                    yOffsets.value = (yOffsets.value + z.yOffset).takeLast(60)
                }
                ScopeMode.PER_DEVICE -> {
                    val dl = dayLimits.value
                    val wl = weekLimits.value
                    // Keys missing from the limits get 0 appended; filterValues then drops any
                    // series whose samples are all zero, such as a new key whose count is 0.
                    dayUsage.value = (dayUsage.value).mergeDailyTotals(dl)
                        .filterValues { it.any { v -> v != 0f } }
                    weekUsage.value = (weekUsage.value).mergeDailyTotals(wl)
                        .filterValues { it.any { v -> v != 0f } }
                    // Labels follow the merged map's insertion order: existing keys first, then
                    // keys that are new in the limits.
                    dayLabels.value = dayUsage.value.keys.toList()
                    weekLabels.value = weekUsage.value.keys.toList()
                }
                ScopeMode.PER_PEER -> {
                    val dLim = dayFilter.value
                    val wLim = weekFilter.value
                    // Same merge as the device tab, but fed by the filter maps in place of the
                    // limit maps.
                    dayUsage.value = (dayUsage.value).mergeWeeklyTotals(dLim)
                        .filterValues { it.any { v -> v != 0f } }
                    weekUsage.value = (weekUsage.value).mergeWeeklyTotals(wLim)
                        .filterValues { it.any { v -> v != 0f } }
                    dayLabels.value = dayUsage.value.keys.toList()
                    weekLabels.value = weekUsage.value.keys.toList()
                }
            }
            kotlinx.coroutines.delay(1000)
        }
    }

    // Appends the latest count for every key and keeps the last 60 samples.
    private fun Map<String, List<Float>>.mergeDailyTotals(
        filter: Map<String, Int>
    ): Map<String, List<Float>> {
        // The union keeps series advancing even after their key disappears from filter, by
        // appending 0.
        val keys = (this.keys + filter.keys).toSet()
        val result = mutableMapOf<String, List<Float>>()
        for (date in keys) {
            // A new key starts from 60 zeros; appending a count of 5 and trimming leaves 59 zeros
            // followed by 5.0.
            val existing = this[date] ?: List(60) { 0f }
            result[date] = (existing + (filter[date] ?: 0).toFloat()).takeLast(60)
        }
        return result
    }

    // Appends the latest count for every key and keeps the last 60 samples.
    private fun Map<String, List<Float>>.mergeWeeklyTotals(
        filter: Map<String, Int>
    ): Map<String, List<Float>> {
        val keys = (this.keys + filter.keys).toSet()
        val result = mutableMapOf<String, List<Float>>()
        for (week in keys) {
            // Same padding, append and 60-sample trim as the daily merge.
            val existing = this[week] ?: List(60) { 0f }
            result[week] = (existing + (filter[week] ?: 0).toFloat()).takeLast(60)
        }
        return result
    }
}
