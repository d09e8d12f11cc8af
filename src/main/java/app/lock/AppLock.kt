package app.lock

import app.mesh.PinManager
import app.state.GlobalState

/** Whether the app is locked in this session: the lock overlay shows while it is. */
object AppLock {
    /** At start: locked when the app lock is on, else open. */
    @JvmStatic
    fun lockIfEnabled() {
        GlobalState.setLocked(PinManager.isPinEnabled())
    }

    /** The right PIN was typed: the overlay goes away. */
    @JvmStatic
    fun markUnlocked() = GlobalState.setLocked(false)

    /** The app lock was turned off: nothing stays locked. */
    @JvmStatic
    fun reset() = GlobalState.setLocked(false)
}
