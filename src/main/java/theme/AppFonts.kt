package theme

import androidx.compose.ui.text.font.FontFamily

/** The app's font family (app.ui.theme.AppFonts) under the name the content bodies read. */
object AppFonts {
    val family: FontFamily get() = app.ui.theme.AppFonts.fontFamily
}
