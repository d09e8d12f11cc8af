package app.layout

import androidx.compose.foundation.layout.Arrangement as LayoutArrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.unit.dp
import app.ui.compose.LayoutWeightElement
import app.ui.compose.invokeComposable
import layouts.ColumnPolicies
import layouts.RowPolicies

// The tree's names for foundation-layout pieces that inlined Column and Row bodies call.
typealias ColumnScope = androidx.compose.foundation.layout.ColumnScope

object Arrangement {
    @JvmField val Center: LayoutArrangement.HorizontalOrVertical = LayoutArrangement.Center
    @JvmField val Start: LayoutArrangement.Horizontal = LayoutArrangement.Start
    @JvmStatic fun spacedBy(space: Float): LayoutArrangement.HorizontalOrVertical = LayoutArrangement.spacedBy(space.dp)
}

/** A Column's measure policy. */
object BoxFactory {
    @JvmStatic
    fun create(arrangement: LayoutArrangement.Vertical, alignment: Alignment.Horizontal, composer: Composer, changed: Int): MeasurePolicy =
        ColumnPolicies.columnMeasurePolicy(arrangement, alignment, composer, changed)
}

/** A Row's measure policy. */
object ColumnMeasurePolicy {
    @JvmStatic
    fun create(arrangement: LayoutArrangement.Horizontal, alignment: Alignment.Vertical, composer: Composer, changed: Int): MeasurePolicy =
        RowPolicies.rowMeasurePolicy(arrangement, alignment, composer, changed)
}

/** `Modifier.weight(1f)` of a button in a row. */
object ButtonScope {
    @JvmStatic fun weighted(): Modifier = LayoutWeightElement(1f, true)
}

/** Spacer(modifier) in compiled form. */
object Spacers {
    @JvmStatic fun spacer(composer: Composer, modifier: Modifier) = invokeComposable(composer) { Spacer(modifier) }
}

/** A Box's measure policy (BoxKt.maybeCachedBoxMeasurePolicy). */
object BoxMeasurePolicy {
    @JvmStatic fun create(alignment: Alignment, propagateMinConstraints: Boolean): MeasurePolicy = n0.p_2.d(alignment, propagateMinConstraints)
}
