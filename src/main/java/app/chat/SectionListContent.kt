/*
 * Lays out a keypad-like grid of circular 72dp keys, one row per inner list. Most labels become
 * tappable keys that report their text through `onSelect`. Two reserved values are handled
 * differently: an empty string leaves a blank gap, and "back" draws an icon key that calls
 * `onBack`.
 */
package app.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun SectionListContent(
    sections: List<List<String>>,
    onBack: () -> Unit,
    onSelect: (String) -> Unit,
    toggleIconColor: Color,
    textColor: Color
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Rows are centred horizontally, so a shorter row is centred rather than left-aligned. The
        // empty-string gap is the way to keep columns lined up.
        for (section in sections) {
            Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                for (item in section) {
                    when {
                        // The spacer matches a key's 72dp size. For example, `["", "0", "back"]`
                        // yields a gap, a "0" key and a back key, aligned under a three-key row
                        // above.
                        item == "" -> Spacer(modifier = Modifier.size(72.dp))
                        // Because "back" is matched before the general case, a key labelled "back"
                        // can never reach `onSelect`.
                        item == "back" ->
                            Surface(
                                onClick = onBack,
                                modifier = Modifier.size(72.dp),
                                shape = CircleShape,
                                color = Color.Transparent
                            ) {
                                // The back key has a transparent fill and uses `toggleIconColor`
                                // for its icon. Ordinary keys are filled with `textColor` and also
                                // draw their label in `toggleIconColor`.
                                BackKeyIcon(toggleIconColor)
                            }
                        else ->
                            Surface(
                                onClick = { onSelect(item) },
                                modifier = Modifier.size(72.dp),
                                shape = CircleShape,
                                color = textColor
                            ) {
                                // Centred in the key: the surface stretches its content to the key's size.
                                Text(text = item, color = toggleIconColor, modifier = Modifier.wrapContentSize())
                            }
                    }
                }
            }
        }
    }
}
