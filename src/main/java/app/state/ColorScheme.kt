package app.state

/** material3's ColorScheme under the package the QR sheet's tabs import it from. */
typealias ColorScheme = androidx.compose.material3.ColorScheme
