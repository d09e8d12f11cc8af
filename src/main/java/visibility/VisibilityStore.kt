package visibility

import android.content.Context

/** Whether this device shows itself to others: ON or OFF. */
enum class VisibilityState { ON, OFF }

/** The visibility switch's choice, kept in the app's settings. */
object VisibilityStore {
    private const val KEY = "visibility_state"

    @JvmStatic
    fun getState(context: Context): VisibilityState =
        VisibilityState.entries.firstOrNull { it.name == prefs(context).getString(KEY, null) } ?: VisibilityState.ON

    @JvmStatic
    fun setState(context: Context, state: VisibilityState) {
        prefs(context).edit().putString(KEY, state.name).apply()
    }

    private fun prefs(context: Context) = context.getSharedPreferences("bitchat_settings", Context.MODE_PRIVATE)
}
