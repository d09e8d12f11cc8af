package com.pelrofen.zemzeme.geohash

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** Location channels; here, whether the user lets them use location services (kept in prefs). */
class LocationChannelManager private constructor(context: Context) {
    private val prefs = context.getSharedPreferences("location_channel_prefs", Context.MODE_PRIVATE)
    private val _locationServicesEnabled = MutableStateFlow(prefs.getBoolean(KEY_ENABLED, false))
    val locationServicesEnabled: StateFlow<Boolean> = _locationServicesEnabled.asStateFlow()

    fun enableLocationServices() = setEnabled(true)

    fun disableLocationServices() = setEnabled(false)

    private fun setEnabled(enabled: Boolean) {
        prefs.edit().putBoolean(KEY_ENABLED, enabled).apply()
        _locationServicesEnabled.value = enabled
    }

    companion object {
        private const val KEY_ENABLED = "location_services_enabled"

        @Volatile
        private var instance: LocationChannelManager? = null

        @JvmStatic
        fun getInstance(context: Context): LocationChannelManager =
            instance ?: synchronized(this) {
                instance ?: LocationChannelManager(context.applicationContext).also { instance = it }
            }
    }
}
