/*
 * Runs one of four settings-related actions chosen by `kind`, using the shared `state` as input,
 * output or both. Kind 0 opens a connectivity screen. Kind 1 writes a new random icon alias into
 * `state`. Kind 2 clears `state` and opens Bluetooth settings. Any other kind acts on a clock
 * warning when automatic time is on.
 */
package app.chat

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.icon.ICON_ALIASES
import app.icon.IconAlias
import com.pelrofen.zemzeme.R
import com.pelrofen.zemzeme.nostr.NostrRelayManager
import kotlin.random.Random

class NetworkSettingsAction(
    val context: Context,
    val state: MutableState<Any?>,
    val kind: Int
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                try {
                    val currentWifiEnabled = state.value as Boolean
                    // A true state opens the airplane-mode settings, and false opens the internet
                    // connectivity panel.
                    if (currentWifiEnabled) {
                        val airplaneIntent = Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS)
                        context.startActivity(airplaneIntent)
                    } else {
                        val panelIntent = Intent(Settings.Panel.ACTION_INTERNET_CONNECTIVITY)
                        context.startActivity(panelIntent)
                    }
                } catch (e: Exception) {
                    val fallbackIntent = Intent(Settings.ACTION_WIRELESS_SETTINGS)
                    context.startActivity(fallbackIntent)
                }
            }
            
            1 -> {
                val prefs = context.getSharedPreferences("icon_switch_prefs", Context.MODE_PRIVATE)
                // The stored index is only read, defaulting to 1 when none is saved; the chosen
                // alias is handed back through `state`.
                val currentIndex = prefs.getInt("current_alias_index", 1)

                // Pick a random alias index that differs from the current one
                var next: Int
                do {
                    // The draw covers 1 to 100, so `next - 1` indexes 0 to 99 in `ICON_ALIASES`.
                    // For example, if the current index is 7 and 7 is drawn, the loop draws again.
                    next = Random.nextInt(1, 101)
                } while (next == currentIndex)

                state.value = IconAlias(next, ICON_ALIASES[next - 1])
            }
            
            2 -> {
                // `state` is set to false before the Bluetooth settings screen is opened.
                state.value = false
                val intent = Intent(Settings.ACTION_BLUETOOTH_SETTINGS)
                context.startActivity(intent)
            }
            
            else -> {
                val showClockWarning = state.value as Boolean
                if (showClockWarning) {
                    // Reads the global auto-time setting with a default of 0, so the action counts
                    // as enabled only when the setting reads exactly 1.
                    val autoTimeEnabled = Settings.Global.getInt(
                        context.contentResolver,
                        Settings.Global.AUTO_TIME,
                        0
                    ) == 1

                    // When auto time is off, or the warning is not shown, nothing happens.
                    if (autoTimeEnabled) {
                        NostrRelayManager.shared.clearClockOutOfSync()

                        Toast.makeText(
                            context,
                            context.getString(R.string.clock_out_of_sync_use_location),
                            Toast.LENGTH_SHORT
                        ).show()

                        // After 1.5 seconds the screen is recreated on the main thread, but only
                        // if the context is an `Activity`; any other context skips the recreate.
                        Handler(Looper.getMainLooper()).postDelayed(
                            { (context as? Activity)?.recreate() },
                            1500
                        )
                    }
                }
            }
        }
    }
}
