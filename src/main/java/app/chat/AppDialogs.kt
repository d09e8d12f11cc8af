package app.chat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import app.ui.compose.invokeComposable
import app.ui.theme.AppFonts

/** The lines of the app's info and settings sheets. */
object AppDialogs {
    /** A line showing [title] and its [value] beside [icon]. */
    @Composable
    fun infoItem(icon: ImageVector, title: String, value: String) {
        ItemRow(icon, title, value, MaterialTheme.colorScheme.onSurface, Modifier)
    }

    @JvmName("infoItemCompiled")
    fun infoItem(icon: ImageVector, title: String, value: String, composer: Composer, changed: Int) =
        invokeComposable(composer) { infoItem(icon, title, value) }

    /** A tappable line; [destructive] shows the title in the error colour. */
    @Composable
    fun actionItem(icon: ImageVector, title: String, description: String, onClick: () -> Any?, destructive: Boolean) {
        val colors = MaterialTheme.colorScheme
        ItemRow(icon, title, description, if (destructive) colors.error else colors.onSurface, Modifier.clickable { onClick() })
    }

    @JvmName("actionItemCompiled")
    fun actionItem(
        icon: ImageVector, title: String, description: String, onClick: Function0<*>, destructive: Boolean,
        composer: Composer, changed: Int
    ) = invokeComposable(composer) { actionItem(icon, title, description, onClick, destructive) }

    @Composable
    private fun ItemRow(icon: ImageVector, title: String, detail: String, titleColor: androidx.compose.ui.graphics.Color, modifier: Modifier) {
        val colors = MaterialTheme.colorScheme
        Row(
            modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(icon, contentDescription = null, tint = colors.primary, modifier = Modifier.size(24.dp))
            Column(Modifier.weight(1f)) {
                Text(title, color = titleColor, fontFamily = AppFonts.fontFamily, style = MaterialTheme.typography.bodyMedium)
                Text(detail, color = colors.onSurface.copy(alpha = 0.6f), fontFamily = AppFonts.fontFamily, style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}
