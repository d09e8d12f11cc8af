/*
 * Draws the splash screen's two text lines in AppFonts.fontFamily: a bold 32 sp title and a
 * centred 14 sp subtitle.
 */
package splash

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import app.ui.theme.AppFonts
import app.ui.theme.appColors

/** The splash title: the app's name. */
@Composable
fun showSplashTitle() {
    // The title uses the theme's onBackground colour, so it follows the current colour scheme; 1
    // sp of letter spacing widens it.
    Text(
        text = "zemzeme",
        color = MaterialTheme.colorScheme.onBackground,
        fontSize = 32.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = AppFonts.fontFamily,
        letterSpacing = 1.sp
    )
}

/** The splash subtitle under the title. */
@Composable
fun showSplashSubtitle() {
    // The subtitle's colour comes from appColors().mutedText, not from MaterialTheme.
    Text(
        text = "decentralized mesh chat",
        color = appColors().mutedText,
        fontSize = 14.sp,
        fontFamily = AppFonts.fontFamily,
        textAlign = TextAlign.Center
    )
}
