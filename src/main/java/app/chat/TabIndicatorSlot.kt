/*
 * Draws a Material3 secondary tab indicator under the currently selected tab, using the tab
 * positions passed in and a fixed color.
 */
package app.chat

import androidx.compose.material3.TabPosition
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.compose.colorArg
import app.ui.compose.invokeComposable

class TabIndicatorSlot(
    val indicatorColor: Long,
    val selectedTabState: MutableState<Any?>,
    val mode: Int,
) : Function3<List<*>, Composer, Int, Unit> {

    override fun invoke(
        p1: List<*>,
        p2: Composer,
        p3: Int,
    ) {
        val tabPositions = p1
        val `$composer` = p2
        when (mode) {
            0 -> {
                // selectedTabState.value must hold a Number, which toInt truncates (1.7 gives 1).
                // The index must also lie within tabPositions, or ClassCastException or
                // IndexOutOfBoundsException is thrown.
                val selectedTab = tabPositions[(selectedTabState.value as Number).toInt()] as TabPosition
                // tabIndicatorOffset positions and sizes the indicator to match selectedTab, so
                // the indicator tracks whichever tab the state currently names.
                invokeComposable(`$composer`) {
                    TabRowDefaults.SecondaryIndicator(
                        Modifier.tabIndicatorOffset(selectedTab),
                        0.0F.dp,
                        colorArg(indicatorColor))
                }
            }
            else -> {
                val selectedTab = tabPositions[(selectedTabState.value as Number).toInt()] as TabPosition
                invokeComposable(`$composer`) {
                    TabRowDefaults.SecondaryIndicator(
                        Modifier.tabIndicatorOffset(selectedTab),
                        0.0F.dp,
                        colorArg(indicatorColor))
                }
            }
        }
    }
}
