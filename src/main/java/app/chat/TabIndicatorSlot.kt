package app.chat

class TabIndicatorSlot(
    val indicatorColor: Long,
    val selectedTabState: K0.Y_2,
    val mode: Int,
) : Function3<List<*>, K0.o_2, Int, Unit> {

    override fun invoke(
        p1: List<*>,
        p2: K0.o_2,
        p3: Int,
    ) {
        val tabPositions = p1
        val `$composer` = p2
        // Both mode branches draw the same indicator.
        when (mode) {
            0 -> {
                // selectedTabState must hold an index inside tabPositions. An out-of-range value
                // throws here.
                val selectedTab = tabPositions[(selectedTabState.value as Number).toInt()] as H0.U3_2
                H0.x1_2.a.a(
                    W0.a_2.a(W0.o_2.a, C0.v0_2(2, selectedTab)),
                    0.0F,
                    indicatorColor,
                    `$composer`,
                    0)
            }
            else -> {
                val selectedTab = tabPositions[(selectedTabState.value as Number).toInt()] as H0.U3_2
                H0.x1_2.a.a(
                    W0.a_2.a(W0.o_2.a, C0.v0_2(2, selectedTab)),
                    0.0F,
                    indicatorColor,
                    `$composer`,
                    0)
            }
        }
    }
}
