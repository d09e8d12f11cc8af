package camera

// Stands for CameraX's internal session-config observer; reached only by MultiCallback's inlined camera branches.
interface ConfigObserver {
    fun onSessionConfig(settings: SessionSettings)
}
