/*
 * Draws one of two small settings pieces from a colour scheme, picked by kind when invoked as a
 * composable function of composer and change mask.
 */
package content

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PowerSettingsNew
import androidx.compose.material3.ColorScheme
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import app.ui.compose.invokeComposable
import com.pelrofen.zemzeme.R

/**
 * Kind 8: the settings' features line (SettingsListBuilder's "features" item); kind 9: the settings
 * footer's quit button icon (ComposeLambdaWrapper case 4), in the scheme's error colour.
 */
class ColorSchemeContent(val colors: ColorScheme, val kind: Int) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) = invokeComposable(composer) {
        // Only kind 8 draws the features text; any other kind, not just 9, falls through to the
        // quit icon.
        if (kind == 8) {
            // The text is inset 36 dp on each side and drawn in onBackground with its alpha set to
            // 0.6.
            Text(stringResource(R.string.settings_features), Modifier.padding(horizontal = 36.dp), color = colors.onBackground.copy(alpha = 0.6f),
                style = MaterialTheme.typography.bodySmall)
        } else {
            // The quit label doubles as the icon's content description for accessibility services.
            Icon(Icons.Filled.PowerSettingsNew, stringResource(R.string.mesh_service_quit), tint = colors.error)
        }
    }
}
