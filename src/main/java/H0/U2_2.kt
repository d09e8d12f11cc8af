/*
 * Calls material3 Scaffold from a flat argument list, choosing for each parameter the passed value
 * or the library default according to the default bitmask. Slot arguments arrive untyped, and
 * absent or defaulted slots become empty lambdas. The FAB position arrives as an Int and
 * fabPosition turns it back into a FabPosition.
 */
package H0

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.FabPosition
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.ScaffoldDefaults
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.ui.compose.colorArg
import app.ui.compose.composableArg
import app.ui.compose.invokeComposable
import app.ui.compose.isDefault

/**
 * material3 Scaffold(modifier, topBar, bottomBar, snackbarHost, floatingActionButton,
 * floatingActionButtonPosition, containerColor, contentColor, contentWindowInsets, content) in
 * compiled form; the slot lambdas are compiled composable lambdas.
 */
object U2_2 {
    @JvmStatic
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    fun a(
        modifier: Modifier?, topBar: Any?, bottomBar: Any?, snackbarHost: Any?, floatingActionButton: Any?,
        floatingActionButtonPosition: Int, containerColor: Any?, contentColor: Any?,
        contentWindowInsets: WindowInsets?, content: Any, composer: Composer, changed: Int, default: Int
    ) = invokeComposable(composer) {
        // The container colour is settled first so that contentColor's default can be derived from
        // it; with bit 6 set, it is the theme background.
        val container = if (default.isDefault(6)) MaterialTheme.colorScheme.background else colorArg(containerColor)
        // Scaffold's bar slots need a lambda rather than null, so a missing one becomes {}, which
        // lays out nothing. content is converted with composableArg and receives the scaffold's
        // inner padding.
        Scaffold(
            modifier = if (default.isDefault(0)) Modifier else modifier ?: Modifier,
            topBar = if (default.isDefault(1) || topBar == null) ({}) else topBar as @Composable () -> Unit,
            bottomBar = if (default.isDefault(2) || bottomBar == null) ({}) else bottomBar as @Composable () -> Unit,
            snackbarHost = if (default.isDefault(3) || snackbarHost == null) ({}) else snackbarHost as @Composable () -> Unit,
            floatingActionButton = if (default.isDefault(4) || floatingActionButton == null) ({})
                else floatingActionButton as @Composable () -> Unit,
            floatingActionButtonPosition = if (default.isDefault(5)) FabPosition.End else fabPosition(floatingActionButtonPosition),
            containerColor = container,
            contentColor = if (default.isDefault(7)) contentColorFor(container) else colorArg(contentColor),
            contentWindowInsets = if (default.isDefault(8)) ScaffoldDefaults.contentWindowInsets
                else contentWindowInsets ?: ScaffoldDefaults.contentWindowInsets,
            content = composableArg<@Composable (PaddingValues) -> Unit>(content)
        )
    }

    /** FabPosition's packed values: 0 Start, 1 Center, 2 End, 3 EndOverlay. */
    private fun fabPosition(value: Int): FabPosition = when (value) {
        // Any value other than 0, 1 or 3, including 2 and out-of-range numbers, maps to End, the
        // same as the default; for example, 7 gives End.
        0 -> FabPosition.Start
        1 -> FabPosition.Center
        3 -> FabPosition.EndOverlay
        else -> FabPosition.End
    }
}
