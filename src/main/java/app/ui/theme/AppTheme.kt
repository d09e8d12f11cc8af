/*
 * Builds the app's Material theme. AppTheme reads ThemeManager's mode, resolves it to dark or
 * light, and provides that choice as LocalDarkTheme around MaterialTheme, which receives the
 * matching colour scheme and the app-font typography. appColors() reads the same local, so the
 * Material colours and the app's own palette always switch together. The compiled-form overload
 * lets callers with a composer in hand enter the same function through invokeComposable.
 */
package app.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import app.ui.compose.invokeComposable
import theme.ThemeManager
import theme.ThemeMode

/** True inside [AppTheme] when the dark scheme is in force. */
val LocalDarkTheme = staticCompositionLocalOf { false }

/**
 * Roles not named here keep darkColorScheme's defaults.
 */
private val DarkColorScheme = darkColorScheme(
    primary = Color(0xFF9D8CFF),
    onPrimary = Color(0xFF140C3A),
    primaryContainer = Color(0xFF2C2360),
    onPrimaryContainer = Color(0xFFE4DEFF),
    secondary = Color(0xFF4FD8C4),
    onSecondary = Color(0xFF00382F),
    background = Color(0xFF0C0C14),
    onBackground = Color(0xFFE8E8F0),
    surface = Color(0xFF12121C),
    onSurface = Color(0xFFE8E8F0),
    surfaceVariant = Color(0xFF222232),
    onSurfaceVariant = Color(0xFFB4B4C8),
    outline = Color(0xFF4A4A60),
    error = Color(0xFFFF6B6B),
    onError = Color(0xFF3A0000),
    errorContainer = Color(0xFF5C1A1A),
    onErrorContainer = Color(0xFFFFDAD6)
)

/**
 * Roles not named here keep lightColorScheme's defaults.
 */
private val LightColorScheme = lightColorScheme(
    primary = Color(0xFF5B45E0),
    onPrimary = Color(0xFFFFFFFF),
    primaryContainer = Color(0xFFE6E0FF),
    onPrimaryContainer = Color(0xFF1A0F5C),
    secondary = Color(0xFF00897B),
    onSecondary = Color(0xFFFFFFFF),
    background = Color(0xFFF7F7FB),
    onBackground = Color(0xFF15151F),
    surface = Color(0xFFFFFFFF),
    onSurface = Color(0xFF15151F),
    surfaceVariant = Color(0xFFEDEDF4),
    onSurfaceVariant = Color(0xFF55556A),
    outline = Color(0xFFB8B8C8),
    error = Color(0xFFC62828),
    onError = Color(0xFFFFFFFF),
    errorContainer = Color(0xFFFFDAD6),
    onErrorContainer = Color(0xFF410002)
)

/**
 * The app's Material theme: dark or light colours from [ThemeManager]'s mode (System follows the
 * platform), the app font in every text style, and [LocalDarkTheme] for the app's own palette.
 */
@Composable
fun AppTheme(content: @Composable () -> Unit) {
    // Collecting the flow recomposes the theme whenever ThemeManager's mode changes, so a new
    // choice applies at once.
    val mode by ThemeManager.themeMode.collectAsState()
    val darkTheme = when (mode) {
        ThemeMode.Dark -> true
        ThemeMode.Light -> false
        // System defers to the platform's dark setting as read during composition.
        ThemeMode.System -> isSystemInDarkTheme()
    }
    // The local is provided outside MaterialTheme so the content sees the same darkTheme as the
    // colour scheme; since it is a static local, a change recomposes the whole content.
    CompositionLocalProvider(LocalDarkTheme provides darkTheme) {
        MaterialTheme(
            colorScheme = if (darkTheme) DarkColorScheme else LightColorScheme,
            typography = AppTheme.typography,
            content = content
        )
    }
}

/** Compiled-form calls `AppTheme(content, composer, changed)`. */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
fun AppTheme(content: ComposableLambda, composer: Composer, changed: Int) =
    invokeComposable(composer) { AppTheme(content as @Composable () -> Unit) }

/**
 * Shares the function's name; its typography is built once, when the object is first used, and
 * reused by every AppTheme call.
 */
object AppTheme {
    /** Material's type scale with the app font in every style. */
    val typography: Typography = Typography().let { t ->
        fun TextStyle.app() = copy(fontFamily = AppFonts.fontFamily)
        // Each style starts from Material's default scale and only its font family is replaced, so
        // sizes, weights and line heights stay Material's.
        Typography(
            displayLarge = t.displayLarge.app(),
            displayMedium = t.displayMedium.app(),
            displaySmall = t.displaySmall.app(),
            headlineLarge = t.headlineLarge.app(),
            headlineMedium = t.headlineMedium.app(),
            headlineSmall = t.headlineSmall.app(),
            titleLarge = t.titleLarge.app(),
            titleMedium = t.titleMedium.app(),
            titleSmall = t.titleSmall.app(),
            bodyLarge = t.bodyLarge.app(),
            bodyMedium = t.bodyMedium.app(),
            bodySmall = t.bodySmall.app(),
            labelLarge = t.labelLarge.app(),
            labelMedium = t.labelMedium.app(),
            labelSmall = t.labelSmall.app()
        )
    }
}
