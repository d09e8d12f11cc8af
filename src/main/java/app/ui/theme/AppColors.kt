/*
 * Defines two fixed palettes of the app's own colours beside Material's scheme; appColors() picks
 * one from LocalDarkTheme, so outside AppTheme, where that local defaults to false, the light
 * palette applies. gradientColors lists start before end.
 */
package app.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/** The app's own palette, beside Material's colour scheme; [appColors] gives the current one. */
@Immutable
data class AppColors(
    val accent: Color,
    val mutedText: Color,
    val secondaryText: Color,
    val outline: Color,
    val inputBackground: Color,
    val inputBorder: Color,
    val iconTint: Color,
    val lastSeen: Color,
    val gradientStart: Color,
    val gradientEnd: Color
) {
    /** The brand gradient, start to end. */
    val gradientColors: List<Color>
        get() = listOf(gradientStart, gradientEnd)
}

/**
 * Chosen when LocalDarkTheme is true. Its accent equals the dark Material scheme's primary and its
 * secondaryText equals that scheme's onSurfaceVariant, so both palettes agree.
 */
val DarkAppColors = AppColors(
    accent = Color(0xFF9D8CFF),
    mutedText = Color(0xFF9A9AB0),
    secondaryText = Color(0xFFB4B4C8),
    outline = Color(0xFF34344A),
    inputBackground = Color(0xFF1A1A28),
    inputBorder = Color(0xFF3A3A52),
    iconTint = Color(0xFFC8C8DC),
    lastSeen = Color(0xFF7E7E96),
    gradientStart = Color(0xFF7B61FF),
    gradientEnd = Color(0xFF00C2A8)
)

/**
 * Chosen otherwise. Its accent and secondaryText likewise equal the light scheme's primary and
 * onSurfaceVariant.
 */
val LightAppColors = AppColors(
    accent = Color(0xFF5B45E0),
    mutedText = Color(0xFF6B6B80),
    secondaryText = Color(0xFF55556A),
    outline = Color(0xFFD4D4E0),
    inputBackground = Color(0xFFF0F0F6),
    inputBorder = Color(0xFFCFCFDD),
    iconTint = Color(0xFF45455A),
    lastSeen = Color(0xFF7A7A8E),
    gradientStart = Color(0xFF6A4CFF),
    gradientEnd = Color(0xFF00A892)
)

/** The palette for the theme in force ([LocalDarkTheme]). */
@Composable
fun appColors(): AppColors = if (LocalDarkTheme.current) DarkAppColors else LightAppColors
