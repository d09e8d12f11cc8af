package app.theme

import app.ui.theme.AppFonts

/** The app's font family under the name the message-action labels (ActionButtonContent2) read. */
object AppFont {
    val family get() = AppFonts.fontFamily
}
