/*
 * Renders one of two card bodies, chosen by kind. Kind 0 shows the message as a single centered
 * text. Any other kind shows a centered column of three texts taken from string resources, with
 * the message passed as the format argument of the second. Colors come from the palette given at
 * construction and fonts from AppFonts.
 */
package app.action

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.AppFonts

/**
 * All three values are fixed at construction and read on every composition, so showing a different
 * message or kind needs a different instance.
 */
class CardItemContent(private val palette: ColorScheme, private val message: String?, private val kind: Int) {
    @Composable
    operator fun invoke(scope: Any) {
        when (kind) {
            0 -> {
                // Kind 0 needs a non-null message because this cast throws on null, while the
                // other branch turns null into an empty string.
                Text(
                    message as String,
                    modifier = Modifier.padding(16.dp),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyMedium.copy(
                        color = palette.onSurface,
                        fontFamily = AppFonts.fontFamily
                    )
                )
            }
            else -> {
                // The column fills the width with 20 dp of side padding and 4 dp between the three
                // lines, and centers each line horizontally.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        stringResource(2131755125),
                        color = palette.onBackground,
                        style = TextStyle(
                            fontSize = 28.sp,
                            fontWeight = FontWeight.ExtraBold,
                            fontFamily = AppFonts.fontFamily,
                            letterSpacing = 1.sp
                        )
                    )
                    // A null message is formatted as an empty string, so the resource always gets
                    // one argument; this line is drawn at half alpha, dimmer than the 0.6 alpha of
                    // the line after it.
                    Text(
                        stringResource(2131755953, message ?: ""),
                        color = palette.onBackground.copy(alpha = 0.5f),
                        fontSize = 13.sp,
                        fontFamily = AppFonts.fontFamily
                    )
                    // The extra 4 dp of top padding adds to the column's 4 dp spacing, leaving 8
                    // dp above this line.
                    Text(
                        stringResource(2131755076),
                        modifier = Modifier.padding(top = 4.dp),
                        color = palette.onBackground.copy(alpha = 0.6f),
                        fontSize = 13.sp,
                        fontFamily = AppFonts.fontFamily
                    )
                }
            }
        }
    }
}
