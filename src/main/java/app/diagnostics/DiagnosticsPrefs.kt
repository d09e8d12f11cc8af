package app.diagnostics

import android.content.SharedPreferences

// The same declaration is in DiagnosticsKt.kt, which is not built yet; delete this file when
// DiagnosticsKt.kt joins the build, so that one declaration serves the app and the diagnostics.
lateinit var prefs: SharedPreferences
