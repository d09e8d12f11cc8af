package app.action

/** The system location services' state as onboarding sees it. */
enum class LocationStatus {
    ENABLED,
    DISABLED,
    NOT_AVAILABLE
}
