// Stands for CameraX's internal session-config observer; reached only by MultiCallback's inlined camera branches.
package camera

interface ConfigObserver {
    fun onSessionConfig(settings: SessionSettings)
}
