package components

import androidx.compose.ui.Modifier
import app.ui.compose.TopBarHelper

/** The close button under the name the settings sheet's frame calls. */
@androidx.compose.runtime.Composable
fun CloseButton(onClick: () -> Unit, modifier: Modifier) =
    TopBarHelper.CloseButton(onClick, modifier, androidx.compose.runtime.currentComposer, 0, 0)
