package settings

import kotlinx.coroutines.flow.MutableStateFlow

/** App-wide chat settings: whether the chat opens the newest peer record by itself (off until set). */
class SettingsStore private constructor() {
    val autoSelectEnabled = MutableStateFlow(false)

    companion object {
        private val instance = SettingsStore()

        @JvmStatic
        fun getInstance(): SettingsStore = instance
    }
}
