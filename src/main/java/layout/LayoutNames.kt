/*
 * Gives Kotlin callers the tree's names for the column and row measure policies and a spacer, each
 * forwarding to its Java counterpart in this package.
 */
package layout

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

/** columnMeasurePolicy ([BoxFactory]) under the tree's name. */
object ColumnKt {
    /**
     * Forwards to BoxFactory, which reaches foundation's internal columnMeasurePolicy.
     */
    @JvmStatic
    fun columnMeasurePolicy(arrangement: androidx.compose.foundation.layout.Arrangement.Vertical, alignment: androidx.compose.ui.Alignment.Horizontal,
                            composer: Composer, changed: Int) = BoxFactory.create(arrangement, alignment, composer, changed)
}

/** rowMeasurePolicy ([ColumnMeasurePolicy]) under the tree's name. */
object RowKt {
    /**
     * Forwards to ColumnMeasurePolicy, which builds a row policy despite its name.
     */
    @JvmStatic
    fun rowMeasurePolicy(arrangement: androidx.compose.foundation.layout.Arrangement.Horizontal, alignment: androidx.compose.ui.Alignment.Vertical,
                         composer: Composer, changed: Int) = ColumnMeasurePolicy.create(arrangement, alignment, composer, changed)
}

/** Spacer(modifier) ([Spacers]) under the tree's name. */
object SpacerKt {
    @JvmStatic
    fun spacer(composer: Composer, modifier: Modifier) = Spacers.spacer(composer, modifier)
}
