package app.action

/** The onboarding steps, in the order the app walks through them. */
enum class OnboardingStep {
    CHECKING,
    PERMISSION_EXPLANATION,
    PERMISSION_REQUESTING,
    BLUETOOTH_CHECK,
    LOCATION_CHECK,
    NICKNAME_SETUP,
    INITIALIZING,
    COMPLETE,
    ERROR
}
