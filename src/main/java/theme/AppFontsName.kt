package theme

/** The app's font family under the package the QR sheet's tabs import it from. */
typealias AppFonts = app.ui.theme.AppFonts
