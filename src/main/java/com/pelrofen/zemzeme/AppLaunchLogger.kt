package com.pelrofen.zemzeme

import android.content.Context
import android.os.Build
import android.os.Process
import app.callbacks.AppLog

/** Writes one line to the app log for each launch of the app process. */
object AppLaunchLogger {
    @JvmStatic
    fun log(context: Context) {
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        AppLog.info(
            "App launch: ${context.packageName} ${info.versionName ?: "?"} " +
                "(pid ${Process.myPid()}, SDK ${Build.VERSION.SDK_INT}, ${Build.MANUFACTURER} ${Build.MODEL})"
        )
    }
}
