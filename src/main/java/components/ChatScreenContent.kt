package components

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.ui.compose.TopBarHelper

/** The sheets' close button under the name the QR sheet's tabs call. */
object ChatScreenContent {
    @JvmStatic
    fun closeButton(onClick: () -> Unit, modifier: Modifier?, composer: Composer, changed: Int, default: Int) =
        TopBarHelper.CloseButton(onClick, modifier, composer, changed, default)
}

/** The close button under the name the settings sheet's frame calls. */
@androidx.compose.runtime.Composable
fun CloseButton(onClick: () -> Unit, modifier: Modifier) =
    TopBarHelper.CloseButton(onClick, modifier, androidx.compose.runtime.currentComposer, 0, 0)
