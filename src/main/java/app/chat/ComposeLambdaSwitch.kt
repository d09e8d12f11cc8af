/*
 * Maps a fixed integer index to one block of Compose UI, so a single class can stand in for many
 * different composable content lambdas. The index is set once at construction, and invoke reads it
 * on every composition, emitting only the branch it selects: captions, button labels, spacers, a
 * confirmation layout, a header or a loader call. Callers invoke the instance like a function from
 * inside a composable scope, passing a receiver value that no branch reads.
 */
package app.chat

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.diagnostics.HeaderSection

// Composable content blocks, the one shown is chosen by index.
class ComposeLambdaSwitch(
    val index: Int
) {
    /**
     * invoke is an operator, so an instance is called as instance(receiver) from composable code;
     * it must run inside a composition because every branch either emits Compose UI or reads
     * string resources.
     */
    @Composable
    operator fun invoke(receiver: Any) {
        // Any index outside 0 to 25, including negatives, falls through to the else branch and
        // shows the night dark mode summary; since index never changes after construction, the
        // same branch is chosen on every recomposition.
        when(index) {
            
            0 -> LocationNotesSection()
            
            1 -> LocationNotesActions()
            
            2 -> Spacer(modifier = Modifier.height(24.dp))
            
            // Index 3 builds a centered dialog body: a title, then a 48 dp primary-colored rule
            // between two 24 dp gaps, then the message in the variant color; the 24 dp padding
            // applies on all four sides of the full-width column.
            3 -> Column(
                modifier = Modifier.fillMaxWidth().padding(24.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    stringResource(R.string.delete_notes),
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.titleMedium
                )
                Spacer(modifier = Modifier.height(24.dp))
                HorizontalDivider(modifier = Modifier.width(48.dp),
                    color = MaterialTheme.colorScheme.primary)
                Spacer(modifier = Modifier.height(24.dp))
                Text(
                    stringResource(R.string.delete_notes_msg),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
            
            4 -> Text(stringResource(R.string.button_ok)) 
            
            // Indices 5 and 11 emit nothing, leaving an empty slot wherever the instance is
            // called.
            5 -> {}
            
            // The captions for indices 6 to 9 share a 12 sp size and the app font family, so they
            // read as small helper text.
            6 -> Text(stringResource(R.string.summary_auto_refresh), fontSize = 12.sp,
                fontFamily = app.utils.DefaultTextColor.fontFamily)
            
            7 -> Text(stringResource(R.string.summary_auto_refresh_fullscreen),
                fontSize = 12.sp,
                fontFamily = app.utils.DefaultTextColor.fontFamily)
            
            8 -> Text(stringResource(R.string.hint_click_map),
                fontSize = 12.sp,
                fontFamily = app.utils.DefaultTextColor.fontFamily)
            
            9 -> Text(stringResource(R.string.summary_auto_refresh_fullscreen),
                fontSize = 12.sp,
                fontFamily = app.utils.DefaultTextColor.fontFamily)
            
            10 -> Text(stringResource(R.string.summary_transparent_bubble),
                fontFamily = app.utils.DefaultTextColor.fontFamily)
            
            11 -> {}
            
            12 -> HeaderSection()
            
            // Indices 13 and 16 show the same literal label at 10 sp rather than a string
            // resource, so this text does not change with the device language.
            13 -> Text("Reset", fontSize = 10.sp, fontFamily = app.utils.DefaultTextColor.fontFamily)
            
            14 -> Text(stringResource(R.string.cancel))
            
            15 -> Spacer(modifier = Modifier.height(16.dp))
            
            16 -> Text("Reset", fontSize = 10.sp, fontFamily = app.utils.DefaultTextColor.fontFamily)
            
            17 -> Text(stringResource(R.string.create))
            
            18 -> Text(stringResource(R.string.delete_message))
            
            19 -> Text(stringResource(R.string.button_cancel))
            
            20 -> Text(stringResource(R.string.button_confirm))
            
            21 -> splash.showLoader()      
            
            // Index 22 paints the app name with a linear gradient brush built from the app color
            // set, so its color comes from the brush rather than a color parameter.
            22 -> Text(
                text = stringResource(R.string.AppName),
                style = TextStyle(
                    brush = Brush.linearGradient(colors = app.utils.appColors().gradientColors),
                    fontSize = 32.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = app.utils.DefaultTextColor.fontFamily
                )
            )
            
            // The ready label uses onBackground at 45 percent alpha, dimming it against
            // surrounding text.
            23 -> Text(
                text = stringResource(R.string.ready),
                color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.45f),
                style = TextStyle(
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = app.utils.DefaultTextColor.fontFamily,
                    letterSpacing = 0.3.sp
                )
            )

            // Indices 24, 25 and the else branch use default Text styling, without the app font
            // family.
            24 -> Text(stringResource(R.string.summary_break_line))

            25 -> Text(stringResource(R.string.summary_android_rtl))

            else -> Text(stringResource(R.string.summary_night_dark_mode))


        }
    }
}
