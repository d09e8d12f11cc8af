package actions

import app.state.GlobalState

/** A fixed action with nothing captured; [kind] 1 unlocks the app (hides the lock overlay). */
class SimpleAction(private val kind: Int) : () -> Unit {
    override fun invoke() {
        if (kind == 1) {
            GlobalState.setLocked(false)
        }
    }
}
