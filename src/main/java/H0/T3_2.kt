package H0

import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Tab
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import app.ui.compose.composableArg
import app.ui.compose.invokeComposable

/**
 * material3 Tab(selected, onClick, text, icon) in the compiled form the glue calls, its values in
 * the order R8 left them: $changed, the two content colours (0: the defaults), the composer,
 * onClick, text, icon, selected, and a stripped value.
 */
object T3_2 {
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun b(
        changed: Int, selectedContentColor: Long, unselectedContentColor: Long, composer: Composer,
        onClick: () -> Unit, text: Any?, icon: Any?, selected: Boolean, stripped: Boolean
    ) = invokeComposable(composer) {
        val selectedColor =
            if (selectedContentColor != 0L) Color(selectedContentColor.toULong()) else LocalContentColor.current
        val unselectedColor =
            if (unselectedContentColor != 0L) Color(unselectedContentColor.toULong()) else selectedColor
        Tab(
            selected = selected,
            onClick = onClick,
            selectedContentColor = selectedColor,
            unselectedContentColor = unselectedColor,
            text = text?.let { composableArg<@Composable () -> Unit>(it) },
            icon = icon?.let { composableArg<@Composable () -> Unit>(it) }
        )
    }
}
