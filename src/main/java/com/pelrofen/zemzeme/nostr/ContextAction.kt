package com.pelrofen.zemzeme.nostr

import android.content.Context
import android.content.Intent
import android.provider.Settings
import theme.ThemeManager
import theme.ThemeMode

/**
 * A click that needs only a context, picked by kind: 1, 2 and 3 choose the System, Light and Dark
 * theme; 8 opens the date and time settings (clock out of sync); 9 the location settings.
 */
class ContextAction(private val context: Context, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            1 -> ThemeManager.setTheme(context, ThemeMode.System)
            2 -> ThemeManager.setTheme(context, ThemeMode.Light)
            3 -> ThemeManager.setTheme(context, ThemeMode.Dark)
            8 -> context.startActivity(Intent(Settings.ACTION_DATE_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            9 -> context.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
