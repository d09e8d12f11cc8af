/*
 * Handles two onboarding callbacks for the main activity, chosen by kind. Kind 0 takes a
 * PermissionCategory and starts the matching system request, and any other kind takes a nickname
 * and saves it. Permission requests go through the activity's battery optimization manager or the
 * onboarding coordinator's launchers, so results arrive through those launchers, not through this
 * return value. The nickname path writes preferences and updates the chat view model. It then
 * either resumes onboarding or marks it complete, and it always returns Unit.
 */
package app.callbacks

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import com.pelrofen.zemzeme.MainActivity
import app.action.PermissionCategory
import app.action.PermissionType
import app.action.OnboardingStep
import core.PermissionManager

/**
 * activity supplies every manager and every piece of state both branches use.
 */
class OnboardingCallback(
    val activity: MainActivity,
    val kind: Int
) : (Any?) -> Any {

    override fun invoke(p1: Any?): Any {
        val host = activity
        when (kind) {
            0 -> {
                val category = p1 as PermissionCategory
                val type = category.type
                // The type is recorded before any request, for every permission type.
                host.requestedPermissionTypes.add(type)
                when (type) {
                    PermissionType.BATTERY_OPTIMIZATION -> {
                        val manager = host.batteryOptimizationManager
                        val context: Context = manager.activity
                        try {
                            AppLog.info("Requesting to disable battery optimization")
                            val intent = Intent()
                            // This is the system prompt to exempt one app from battery
                            // optimization, and the "package:" URI names this app.
                            intent.action = "android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS"
                            intent.data = Uri.parse("package:" + context.packageName)
                            // A null result means no activity on the device handles the intent, so
                            // general settings are opened instead.
                            if (intent.resolveActivity(context.packageManager) != null) {
                                // If the launcher is null, nothing is launched and no error is
                                // reported.
                                manager.batteryOptimizationLauncher?.launch(intent)
                            } else {
                                AppLog.warn("Battery optimization settings not available, opening general settings")
                                manager.openGeneralBatterySettings()
                            }
                        } catch (e: Exception) {
                            // Any exception from building or launching the intent is logged and
                            // passed to onError with its message.
                            AppLog.error("Error requesting battery optimization disable", e)
                            manager.onError("Unable to open battery optimization settings: ${e.message}")
                        }
                    }
                    else -> {
                        if (type == PermissionType.BACKGROUND_LOCATION) {
                            val coordinator = host.onboardingCoordinator
                            // Background location is a separate permission only from API 29
                            val permission = if (Build.VERSION.SDK_INT >= 29) {
                                "android.permission.ACCESS_BACKGROUND_LOCATION"
                            } else {
                                null
                            }
                            // Below API 29 nothing is launched, and only a log line is written.
                            if (permission == null) {
                                AppLog.info("Background location not needed on this API level")
                            } else {
                                AppLog.info("Requesting background location permission")
                                (coordinator.fifth as ActivityResultLauncher<String>?)?.launch(permission)
                            }
                        } else {
                            val coordinator = host.onboardingCoordinator
                            // Only permissions not yet granted are requested, so a category of two
                            // with one granted launches an array of one, and an all-granted
                            // category launches nothing.
                            val missing = category.permissions.filter {
                                !(coordinator.second as PermissionManager).isPermissionGranted(it)
                            }
                            if (missing.isNotEmpty()) {
                                AppLog.info("Requesting specific permissions: $missing")
                                (coordinator.fourth as ActivityResultLauncher<Array<String>>?)?.launch(missing.toTypedArray())
                            }
                        }
                    }
                }
            }
            else -> {
                // The nickname is stored as given, without trimming or checks.
                val nickname = p1 as String
                // Mode 0 is Context.MODE_PRIVATE, and apply writes asynchronously.
                host.getSharedPreferences("bitchat_prefs", 0).edit()
                    .putString("nickname", nickname)
                    .putBoolean("nickname_setup_complete", true)
                    .apply()
                host.chatViewModel.setNickname(nickname)
                // The flag is cleared before continuing, so a later nickname save takes the
                // COMPLETE branch.
                if (host.continueOnboardingAfterNickname) {
                    host.continueOnboardingAfterNickname = false
                    host.continueOnboarding()
                } else {
                    host.mainViewModel.updateOnboardingState(OnboardingStep.COMPLETE)
                }
            }
        }
        return Unit
    }
}
