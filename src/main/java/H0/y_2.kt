package H0

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.compose.composableArg
import app.ui.compose.invokeComposable
import app.ui.compose.isDefault

/**
 * material3 TopAppBar(title, modifier, navigationIcon, actions, expandedHeight, windowInsets,
 * colors) in compiled form (the scroll behaviour is stripped); bit i of [default] set = parameter
 * i takes its default.
 */
object y_2 {
    @OptIn(ExperimentalMaterial3Api::class)
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun c(
        title: Any, modifier: Modifier?, navigationIcon: Any?, actions: Any?, expandedHeight: Float,
        windowInsets: Any?, colors: Any?, composer: Composer, changed: Int, default: Int
    ) = invokeComposable(composer) {
        TopAppBar(
            title = composableArg<@Composable () -> Unit>(title),
            modifier = if (default.isDefault(1)) Modifier else modifier ?: Modifier,
            navigationIcon = if (default.isDefault(2) || navigationIcon == null) ({}) else composableArg<@Composable () -> Unit>(navigationIcon),
            actions = if (default.isDefault(3) || actions == null) ({}) else composableArg<@Composable RowScope.() -> Unit>(actions),
            expandedHeight = if (default.isDefault(4)) TopAppBarDefaults.TopAppBarExpandedHeight else expandedHeight.dp,
        )
    }
}
