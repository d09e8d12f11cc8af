package app.ui.colors

// The app theme's colours and font under the names app.qr's bodies import.
typealias AppColors = app.ui.theme.AppColors
typealias AppFonts = app.ui.theme.AppFonts
