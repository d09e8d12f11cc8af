package app.ui.status

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The app update: its state, shown in the about section and the update banner and panel. */
class NotesState private constructor(val context: Context) {
    private val _state = MutableStateFlow<Any?>(null)
    val state: StateFlow<Any?> = _state

    /** Starts an update check. */
    fun start() {
    }

    fun dismiss() {
        _state.value = null
    }

    companion object {
        @Volatile private var instance: NotesState? = null

        @JvmStatic
        fun getInstance(context: Context): NotesState =
            instance ?: synchronized(this) { instance ?: NotesState(context.applicationContext).also { instance = it } }
    }
}
