/*
 * Works out which runtime permissions the mesh needs on the running Android version, which of them
 * are held, and whether onboarding has finished. getRequiredPermissions builds the list,
 * getMissingPermissions filters it through checkSelfPermission, and hasRequiredPermissions ignores
 * a missing notification permission. getCategorizedPermissions groups the same permissions, plus
 * battery optimisation, into cards, each with a granted flag.
 */
package core

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import android.os.PowerManager
import app.action.PermissionCategory
import app.action.PermissionType
import app.callbacks.AppLog

/** Knows which permissions the app needs, which are held, and whether onboarding ran before. */
class PermissionManager(private val context: Context) {
    /**
     * Opened once at construction and public, so other code can read and write the same
     * permission_prefs file.
     */
    val preferences: SharedPreferences =
        context.getSharedPreferences("permission_prefs", Context.MODE_PRIVATE)

    /** True until onboarding has written first_time_onboarding_complete. */
    fun isFirstLaunch(): Boolean = !preferences.getBoolean("first_time_onboarding_complete", false)

    fun isPermissionGranted(permission: String): Boolean =
        context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED

    /**
     * Rebuilt from the running SDK level on every call; for example, API 30 gives four entries
     * (BLUETOOTH, BLUETOOTH_ADMIN and both location permissions), while API 33 gives six.
     */
    fun getRequiredPermissions(): List<String> {
        val permissions = mutableListOf<String>()
        // From API 31 the three split Bluetooth permissions replace the older pair below.
        if (Build.VERSION.SDK_INT >= 31) {
            permissions += "android.permission.BLUETOOTH_ADVERTISE"
            permissions += "android.permission.BLUETOOTH_CONNECT"
            permissions += "android.permission.BLUETOOTH_SCAN"
        } else {
            permissions += "android.permission.BLUETOOTH"
            permissions += "android.permission.BLUETOOTH_ADMIN"
        }
        permissions += "android.permission.ACCESS_FINE_LOCATION"
        permissions += "android.permission.ACCESS_COARSE_LOCATION"
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older versions never
        // list it.
        if (Build.VERSION.SDK_INT >= 33) {
            permissions += "android.permission.POST_NOTIFICATIONS"
        }
        return permissions
    }

    /**
     * Keeps the required list's order, and is empty when every permission is granted.
     */
    fun getMissingPermissions(): List<String> = getRequiredPermissions().filter { !isPermissionGranted(it) }

    /** Notifications are asked for but not required; every other listed permission is. */
    fun hasRequiredPermissions(): Boolean =
        getMissingPermissions().none { it != "android.permission.POST_NOTIFICATIONS" }

    fun needsPermissionCheck(): Boolean = !hasRequiredPermissions()

    /**
     * Any failure, such as a missing power service, is reported as optimisation still being
     * enabled.
     */
    fun isBatteryOptimizationDisabled(): Boolean = try {
        (context.getSystemService(Context.POWER_SERVICE) as PowerManager)
            .isIgnoringBatteryOptimizations(context.packageName)
    } catch (e: Exception) {
        false
    }

    /** Logs the current state, so each onboarding step records what it saw. */
    fun refreshState() {
        // Both values are recomputed here, so each call queries the system and the preferences
        // afresh.
        AppLog.debug("Permission state: missing=${getMissingPermissions()}, first launch=${isFirstLaunch()}")
    }

    /**
     * Cards come in a fixed order: nearby devices, location, notifications (only from API 33),
     * then battery. A card counts as granted only when all of its listed permissions are held.
     */
    fun getCategorizedPermissions(): List<PermissionCategory> {
        val categories = mutableListOf<PermissionCategory>()
        // Filters the SDK-dependent list, so the card shows whichever Bluetooth set this version
        // requires.
        val nearby = getRequiredPermissions().filter { it.contains("BLUETOOTH") }
        categories += PermissionCategory(
            PermissionType.NEARBY_DEVICES,
            "Find and talk to nearby phones over Bluetooth",
            nearby,
            nearby.all { isPermissionGranted(it) },
            "Nearby devices",
            true,
            "Messages travel phone to phone without the internet"
        )
        val location = listOf("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")
        categories += PermissionCategory(
            PermissionType.PRECISE_LOCATION,
            "Android needs location access to scan for Bluetooth devices",
            location,
            location.all { isPermissionGranted(it) },
            "Location",
            true,
            "Your location is never sent anywhere by the mesh"
        )
        if (Build.VERSION.SDK_INT >= 33) {
            val notifications = listOf("android.permission.POST_NOTIFICATIONS")
            categories += PermissionCategory(
                PermissionType.NOTIFICATIONS,
                "Tell you when a message arrives",
                notifications,
                isPermissionGranted(notifications[0]),
                "Notifications",
                false,
                "See new messages while the app is in the background"
            )
        }
        // Battery has no runtime permission, so its list is empty and its state comes from the
        // power manager.
        categories += PermissionCategory(
            PermissionType.BATTERY_OPTIMIZATION,
            "Keep the mesh running in the background",
            emptyList(),
            isBatteryOptimizationDisabled(),
            "Battery optimisation",
            false,
            "Stay reachable when the screen is off"
        )
        return categories
    }
}
