package material

import androidx.compose.material3.FilterChip
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.ui.compose.invokeComposable
import app.ui.compose.isDefault

/**
 * material3 FilterChip(selected, onClick, label, modifier, enabled, leadingIcon, trailingIcon, ...)
 * in compiled form; bit i of [default] set = parameter i takes its default (shape, colors and
 * elevation always do here).
 */
object SelectableChip {
    @JvmStatic
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    fun show(
        selected: Boolean, onClick: Function0<*>, label: Any, modifier: Modifier?, enabled: Boolean,
        leadingIcon: Any?, trailingIcon: Any?, shape: Any?, colors: Any?, elevation: Any?,
        composer: Composer, changed: Int, default: Int
    ) = invokeComposable(composer) {
        FilterChip(
            selected = selected,
            onClick = { onClick() },
            label = label as @Composable () -> Unit,
            modifier = if (default.isDefault(3)) Modifier else modifier ?: Modifier,
            enabled = if (default.isDefault(4)) true else enabled,
            leadingIcon = if (default.isDefault(5)) null else leadingIcon as (@Composable () -> Unit)?,
            trailingIcon = if (default.isDefault(6)) null else trailingIcon as (@Composable () -> Unit)?
        )
    }
}
