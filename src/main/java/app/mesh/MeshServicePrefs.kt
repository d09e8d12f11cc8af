package app.mesh

import android.content.SharedPreferences

/** The mesh service's preferences ("background_enabled"), set by the Application at start. */
object MeshServicePrefs {
    lateinit var prefs: SharedPreferences
}
