package com.pelrofen.zemzeme

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.callbacks.AppLog
import app.core.MultiCallback

/** Asks the system to leave the app out of battery optimisation, and goes on with onboarding after. */
class BatteryOptimizationManager(val activity: MainActivity) {
    val batteryOptimizationLauncher: ActivityResultLauncher<Intent>? =
        activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult(), MultiCallback(14, Pair(activity, this)))

    /** Back from the system screen: onboarding goes on once the required permissions are held. */
    fun advance() {
        if (activity.permissionManager.hasRequiredPermissions()) {
            activity.continueOnboarding()
        } else {
            activity.proceedToPermissionExplanation()
        }
    }

    fun openGeneralBatterySettings() {
        try {
            activity.startActivity(Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS"))
        } catch (e: Exception) {
            AppLog.error("Failed to open battery settings", e)
            onError("Unable to open battery settings: ${e.message}")
        }
    }

    fun onError(message: String) {
        MainActivity.handleStatusMessage(activity, message)
    }
}
