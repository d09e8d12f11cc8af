package app.ui.theme

import androidx.compose.runtime.staticCompositionLocalOf

/** Whether the system asks for reduced motion: animations then show one still frame. */
val LocalReducedMotion = staticCompositionLocalOf { false }

/** Whether the screen is a tablet's (wider spacing in the sheets' drawings). */
val LocalIsTablet = staticCompositionLocalOf { false }
