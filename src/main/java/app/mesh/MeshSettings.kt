package app.mesh

import kotlinx.coroutines.flow.MutableStateFlow

/** The mesh password and whether it is in use, for this run of the app. */
object MeshSettings {
    val password = MutableStateFlow<String?>(null)
    val passwordEnabled = MutableStateFlow(false)

    @JvmStatic
    fun savePassword(value: String) {
        password.value = value
    }

    @JvmStatic
    fun setPasswordEnabled(enabled: Boolean) {
        passwordEnabled.value = enabled
    }
}
