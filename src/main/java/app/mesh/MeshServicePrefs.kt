package app.mesh

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import com.pelrofen.zemzeme.service.MeshForegroundService

/** The mesh service's preferences ("background_enabled"), set by the Application at start. */
object MeshServicePrefs {
    lateinit var prefs: SharedPreferences

    /** Background mode on: the foreground service starts; off: it is told to stop. */
    @JvmStatic
    fun setEnabled(context: Context, enabled: Boolean) {
        prefs.edit().putBoolean("background_enabled", enabled).apply()
        if (enabled) {
            startMeshService(context)
        } else {
            context.startService(Intent(context, MeshForegroundService::class.java).setAction(MeshForegroundService.ACTION_STOP))
        }
    }
}
