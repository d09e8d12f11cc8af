package app.preferences

import android.content.Context

/** Whether the user wants the Bluetooth mesh on; skipping Bluetooth in onboarding turns it off. */
class BlePreferences(context: Context) {
    private val prefs = context.getSharedPreferences("bitchat_prefs", Context.MODE_PRIVATE)

    fun setBleEnabled(enabled: Boolean) {
        prefs.edit().putBoolean("ble_enabled", enabled).apply()
    }
}
