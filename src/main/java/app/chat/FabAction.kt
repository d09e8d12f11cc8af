/*
 * FabAction holds one groups-menu entry, and FabActionItem draws it as a label beside a coloured
 * square. The whole row is clickable, so tapping either the label or the square runs the same
 * onClick.
 */
package app.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

/** One entry of the groups menu (GroupPanel): its label, icon, colour and click. */
data class FabAction(val label: String, val icon: ImageVector, val color: Color, val onClick: () -> Unit)

/** A groups-menu entry: the label beside a small round button; both run the click. */
@Composable
fun FabActionItem(action: FabAction) {
    /**
     * The clip comes before clickable so the touch ripple stays inside the 12dp rounded corners.
     */
    Row(
        modifier = Modifier.clip(RoundedCornerShape(12.dp)).clickable(onClick = action.onClick),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The label sits on a surface-coloured rounded pill, which keeps it readable over whatever
        // lies behind the menu.
        Text(
            action.label,
            modifier = Modifier.background(MaterialTheme.colorScheme.surface, RoundedCornerShape(8.dp))
                .padding(horizontal = 10.dp, vertical = 4.dp),
        )
        // The button is a fixed 44dp square filled with the entry's colour, with the icon centred
        // in it.
        Box(Modifier.size(44.dp).background(action.color, RoundedCornerShape(12.dp)), contentAlignment = Alignment.Center) {
            // The icon has no content description because the label text beside it already names
            // the action.
            Icon(action.icon, contentDescription = null)
        }
    }
}
