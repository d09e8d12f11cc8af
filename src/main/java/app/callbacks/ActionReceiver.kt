/*
 * Routes system broadcasts to one of several targets, chosen by the integer kind given at
 * construction, and casts target to the type that kind expects. Kind 0 closes the activity. Kind 1
 * copies battery and charger state into an AdapterStatus and refreshes it. Kind 2 updates a
 * StateMonitor. Kind 3 re-checks location and then runs a stored callback or message handler. Any
 * other kind logs the action and notifies a BroadcastCallback.
 */
package app.callbacks

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.action.BroadcastCallback
import app.ble.advertise.AdapterStatus
import app.core3.KeysetStore
import com.pelrofen.zemzeme.MainActivity
import monitor.StateMonitor

class ActionReceiver(
    private val kind: Int,
    private val target: Any
) : BroadcastReceiver() {
    /**
     * Kinds 0 and 3 use intent!!, so they need a non-null intent. Kind 1 does nothing when the
     * intent or its action is null.
     */
    override fun onReceive(context: Context, intent: Intent?) {
        when (kind) {
            0 -> {
                val intentAction = intent!!.action
                // Only this exact action closes the UI. finishAffinity finishes this activity and
                // those below it in the same task.
                if (intentAction == "com.example.zemzeme.ACTION_FORCE_FINISH") {
                    AppLog.info("Received force finish broadcast, closing UI")
                    (target as MainActivity).finishAffinity()
                }
            }

            1 -> {
                val action = intent?.action
                if (intent != null && action != null) {
                    val adapterStatus = target as AdapterStatus
                    when (action) {
                        "android.intent.action.BATTERY_CHANGED" -> {
                            val status = intent.getIntExtra("status", -1)
                            val level = intent.getIntExtra("level", -1)
                            val scale = intent.getIntExtra("scale", -1)
                            if (level != -1 && scale != -1) {
                                // The percentage uses integer division: level 45 of scale 50 gives
                                // 4500 / 50 = 90. If either extra is missing, the previous level
                                // is kept, but the charging flag and refresh still update.
                                adapterStatus.batteryLevel = (level * 100) / scale
                            }
                            // Status 2 and 5 are BatteryManager's charging and full values, so a
                            // full battery on the charger also counts as charging.
                            adapterStatus.isCharging = status == 2 || status == 5
                            adapterStatus.refresh()
                        }

                        "android.intent.action.ACTION_POWER_CONNECTED" -> {
                            adapterStatus.isCharging = true
                            adapterStatus.refresh()
                        }

                        "android.intent.action.ACTION_POWER_DISCONNECTED" -> {
                            adapterStatus.isCharging = false
                            adapterStatus.refresh()
                        }
                    }
                }
            }

            // Every broadcast delivered to this kind updates the monitor, whatever its action.
            2 -> (target as StateMonitor).update()
            3 -> {
                val action = intent!!.action
                // A location mode change and a provider change both lead to the same re-check.
                if (action == "android.location.MODE_CHANGED" || intent.action == "android.location.PROVIDERS_CHANGED") {
                    AppLog.debug("Location settings changed, checking status")
                    val keysetStore = target as KeysetStore
                    if (keysetStore.isLocationEnabled()) {
                        // store holds the callback run when location is on, and key the message
                        // handler used when it is off.
                        val runnable = keysetStore.store as ActionCallback
                        runnable.invoke()
                    } else {
                        val function1 = keysetStore.key as MainActivityCallback
                        function1.invoke("Location services have been disabled.")
                    }
                }
            }

            else -> {
                val action = intent?.action
                AppLog.debug("Broadcast received: $action")
                (target as BroadcastCallback).onBroadcast()
            }
        }
    }
}
