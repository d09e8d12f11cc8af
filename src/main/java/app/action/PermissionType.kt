package app.action

/** The groups of permissions that onboarding explains and requests. */
enum class PermissionType {
    NEARBY_DEVICES,
    PRECISE_LOCATION,
    BACKGROUND_LOCATION,
    NOTIFICATIONS,
    BATTERY_OPTIMIZATION
}
