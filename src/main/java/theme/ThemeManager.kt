package theme

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** The theme mode the app is drawn in; the theme and the settings screen collect [themeMode]. */
object ThemeManager {
    /** Key in the "bitchat_settings" preferences; the value is a [ThemeMode] name. */
    const val KEY_THEME_MODE = "theme_mode"

    private val _themeMode = MutableStateFlow(ThemeMode.System)
    val themeMode: StateFlow<ThemeMode> = _themeMode.asStateFlow()

    @JvmStatic
    fun applyStoredMode(prefs: SharedPreferences) {
        val stored = prefs.getString(KEY_THEME_MODE, null)
        _themeMode.value = ThemeMode.entries.firstOrNull { it.name == stored } ?: ThemeMode.System
    }

    /** The settings' theme choice: stored, and applied at once. */
    @JvmStatic
    fun setTheme(context: Context, mode: ThemeMode) {
        context.getSharedPreferences("bitchat_settings", Context.MODE_PRIVATE).edit().putString(KEY_THEME_MODE, mode.name).apply()
        _themeMode.value = mode
    }
}
