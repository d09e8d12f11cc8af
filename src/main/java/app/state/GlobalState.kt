package app.state

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** App-wide UI state: whether the app-lock overlay covers the main content. */
object GlobalState {
    private val _stateFlow = MutableStateFlow(false)

    /** True while the lock overlay is shown; the main screen hides its content meanwhile. */
    val stateFlow: StateFlow<Boolean> = _stateFlow.asStateFlow()

    fun setLocked(locked: Boolean) {
        _stateFlow.value = locked
    }
}
