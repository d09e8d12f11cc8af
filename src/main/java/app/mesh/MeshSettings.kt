package app.mesh

import kotlinx.coroutines.flow.MutableStateFlow

/** The mesh password and whether it is in use, kept in the encrypted prefs (PinManager.prefs). */
object MeshSettings {
    val password = MutableStateFlow<String?>(null)
    val passwordEnabled = MutableStateFlow(false)

    @JvmStatic
    fun savePassword(value: String) {
        password.value = value
        PinManager.prefs?.edit()?.putString("mesh_password", value)?.apply()
    }

    @JvmStatic
    fun setPasswordEnabled(enabled: Boolean) {
        passwordEnabled.value = enabled
        PinManager.prefs?.edit()?.putBoolean("mesh_password_enabled", enabled)?.apply()
    }

    /** At start: the stored password and switch. */
    @JvmStatic
    fun load() {
        password.value = PinManager.prefs?.getString("mesh_password", null)
        passwordEnabled.value = PinManager.prefs?.getBoolean("mesh_password_enabled", false) ?: false
    }
}
