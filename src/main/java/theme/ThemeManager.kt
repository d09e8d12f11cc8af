package theme

import android.content.SharedPreferences
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** How the app picks light or dark colours. */
enum class ThemeMode { System, Light, Dark }

/** Holds the theme mode; [themeMode] is collected by the theme and by the settings screen. */
object ThemeManager {
    private const val KEY_THEME_MODE = "theme_mode"

    private val mode = MutableStateFlow(ThemeMode.System)
    val themeMode: StateFlow<ThemeMode> = mode.asStateFlow()

    /** Applies the mode stored under "theme_mode" (System when none is stored). */
    fun applyStoredMode(prefs: SharedPreferences) {
        val stored = prefs.getString(KEY_THEME_MODE, null)
        mode.value = ThemeMode.entries.firstOrNull { it.name == stored } ?: ThemeMode.System
    }
}
