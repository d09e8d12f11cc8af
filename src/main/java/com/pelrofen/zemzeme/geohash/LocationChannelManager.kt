/*
 * Tracks the location-channel state as StateFlows: the user's on/off choice, the permission, the
 * channels and place names for the current fix, and the selection with its teleport flag. A
 * refresh asks the fused provider for the last known and a fresh fix. Results come back through
 * the companion's static handlers, and a fused miss retries once on the system provider. Each fix
 * goes through onLocation, which rebuilds one channel per level and then geocodes names on the IO
 * dispatcher. Live updates are added only while the sheet is open.
 */
package com.pelrofen.zemzeme.geohash

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Address
import android.location.Location
import app.callbacks.AppLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Location channels: whether the user lets them use location services (kept in prefs), the
 * location permission, the channels of the phone's position (one a level), their place names, and
 * which channel is selected (the mesh, or a location channel, possibly teleported to).
 */
class LocationChannelManager private constructor(context: Context) {
    private val appContext = context
    private val prefs = context.getSharedPreferences("location_channel_prefs", Context.MODE_PRIVATE)
    private val _locationServicesEnabled = MutableStateFlow(prefs.getBoolean(KEY_ENABLED, false))
    val locationServicesEnabled: StateFlow<Boolean> = _locationServicesEnabled.asStateFlow()

    fun enableLocationServices() = setEnabled(true)

    fun disableLocationServices() = setEnabled(false)

    /**
     * Enabling either restarts live updates, if the sheet is open, or makes one refresh. Disabling
     * cancels any pending fresh request, stops updates, clears the channels and ends the loading
     * state.
     */
    private fun setEnabled(enabled: Boolean) {
        prefs.edit().putBoolean(KEY_ENABLED, enabled).apply()
        _locationServicesEnabled.value = enabled
        if (enabled) { if (live) beginLiveRefresh() else refreshChannels() } else {
            provider.cancel()
            provider.removeLocationUpdates(updates)
            _availableChannels.value = emptyList()
            _isLoadingLocation.value = false
        }
    }

    // ---- channels of the phone's position, names, selection (location channels sheet) ----

    enum class PermissionState { DENIED, AUTHORIZED }

    /**
     * Main-thread scope; resolveNames moves its geocoder call to IO.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val system = SystemLocationProvider(context)
    /**
     * The fused provider takes the system provider as its fallback, so live updates and cancel
     * reach the system provider too.
     */
    private val provider: LocationProvider = FusedLocationProvider(context, system)
    /**
     * A single callback object is used for both adding and removing live updates, because the
     * system provider finds registered listeners by this callback.
     */
    private val updates = callback(this, 2)
    private var lastLocation: Location? = null
    /**
     * Set only by beginLiveRefresh and endLiveRefresh; setEnabled(true) reads it to decide whether
     * to restart live updates.
     */
    private var live = false

    private val _permissionState = MutableStateFlow(permissionNow())
    val permissionState: StateFlow<PermissionState> = _permissionState.asStateFlow()

    private val _availableChannels = MutableStateFlow<List<GeohashChannel>>(emptyList())
    val availableChannels: StateFlow<List<GeohashChannel>> = _availableChannels.asStateFlow()

    private val _isLoadingLocation = MutableStateFlow(false)
    val isLoadingLocation: StateFlow<Boolean> = _isLoadingLocation.asStateFlow()

    private val _locationNames = MutableStateFlow<Map<GeohashChannelLevel, String>>(emptyMap())
    val locationNames: StateFlow<Map<GeohashChannelLevel, String>> = _locationNames.asStateFlow()

    private val _selectedChannel = MutableStateFlow<ChannelID>(ChannelID.Mesh)

    private val _teleported = MutableStateFlow(false)
    val isTeleported: Boolean get() = _teleported.value

    /**
     * Either fine or coarse permission counts as authorized.
     */
    private fun permissionNow(): PermissionState {
        val granted = listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            .any { appContext.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }
        return if (granted) PermissionState.AUTHORIZED else PermissionState.DENIED
    }

    /** The user asked for location channels (after the permission request): take the permission's answer and locate. */
    fun enableLocationChannels() {
        _permissionState.value = permissionNow()
        // When the user is authorized but location is still off, enabling does the refresh through
        // setEnabled. Otherwise refreshChannels runs, and it returns at once if the permission or
        // the setting is missing.
        if (_permissionState.value == PermissionState.AUTHORIZED && !_locationServicesEnabled.value) enableLocationServices()
        else refreshChannels()
    }

    /** Locates the phone again: the last known fix at once, then a fresh one. */
    fun refreshChannels() {
        _permissionState.value = permissionNow()
        // Without permission or with location off, nothing is requested and the loading flag keeps
        // its value.
        if (_permissionState.value != PermissionState.AUTHORIZED || !_locationServicesEnabled.value) return
        _isLoadingLocation.value = true
        // The last known fix can fill the channels quickly; the fresh request that follows
        // replaces them when it arrives.
        provider.getLastKnownLocation(callback(this, 0))
        provider.requestFreshLocation(callback(this, 1))
    }

    /** While the sheet is open, follows the phone as it moves. */
    fun beginLiveRefresh() {
        live = true
        refreshChannels()
        // Checked after refreshChannels has re-read the permission, so updates are registered only
        // when a refresh was actually started.
        if (_permissionState.value == PermissionState.AUTHORIZED && _locationServicesEnabled.value) {
            provider.requestLocationUpdates(LIVE_INTERVAL_MS, LIVE_DISTANCE_M, updates)
        }
    }

    fun endLiveRefresh() {
        live = false
        // Removes the same updates object that beginLiveRefresh registered.
        provider.removeLocationUpdates(updates)
    }

    fun select(channel: ChannelID) {
        _selectedChannel.value = channel
        // Selecting a location channel leaves the teleport flag as it is; only the mesh clears it.
        if (channel is ChannelID.Mesh) _teleported.value = false
    }

    fun getSelectedChannel(): StateFlow<ChannelID> = _selectedChannel.asStateFlow()

    fun setTeleported(teleported: Boolean) {
        _teleported.value = teleported
    }

    fun getTeleported(): StateFlow<Boolean> = _teleported.asStateFlow()

    private fun onLocation(location: Location?) {
        // A null fix is ignored, so the loading flag stays set until a real fix or the final
        // fallback arrives.
        if (location == null) return
        lastLocation = location
        // Builds one channel per level, with geohash lengths 2 through 8. Because encode bisects
        // the same way for every length, each shorter geohash is a prefix of the longer ones; the
        // CITY geohash (5 characters) is the first 5 characters of BUILDING's 8.
        _availableChannels.value = GeohashChannelLevel.values().map {
            GeohashChannel(it, Geohash.encode(location.latitude, location.longitude, it.precision))
        }
        _isLoadingLocation.value = false
        // A selected channel of the phone's own position is no longer a teleport.
        val selected = _selectedChannel.value
        // Data-class equality compares both level and geohash, so only the exact channel of the
        // new fix clears the teleport.
        if (selected is ChannelID.Location && _availableChannels.value.contains(selected.channel)) _teleported.value = false
        resolveNames(location)
    }

    /**
     * If the geocoder throws or finds no address, the coroutine returns and the names from earlier
     * fixes stay.
     */
    private fun resolveNames(location: Location) = scope.launch(Dispatchers.IO) {
        val address: Address = try {
            GeocoderFactory.get(appContext).getFromLocation(location.latitude, location.longitude, 1).firstOrNull()
        } catch (e: Exception) {
            AppLog.warn("Reverse geocoding failed: ${e.message}")
            null
        } ?: return@launch
        val names = HashMap<GeohashChannelLevel, String>()
        // Takes the first candidate that is neither null nor empty; when none qualifies, that
        // level is left out of the map.
        fun put(level: GeohashChannelLevel, vararg candidates: String?) {
            candidates.firstOrNull { !it.isNullOrEmpty() }?.let { names[level] = it }
        }
        put(GeohashChannelLevel.REGION, address.countryName)
        // AREA prefers the name that CountryAreaRepository gives the 3-character geohash of the
        // fix, and falls back to the admin area.
        put(GeohashChannelLevel.AREA, CountryAreaRepository.lookupAreaName(appContext,
            Geohash.encode(location.latitude, location.longitude, 3)), address.adminArea)
        put(GeohashChannelLevel.PROVINCE, address.adminArea, address.subAdminArea)
        put(GeohashChannelLevel.CITY, address.locality, address.subAdminArea)
        put(GeohashChannelLevel.NEIGHBORHOOD, address.subLocality, address.locality)
        put(GeohashChannelLevel.BLOCK, address.thoroughfare, address.subLocality)
        put(GeohashChannelLevel.BUILDING, address.featureName, address.thoroughfare)
        // Replaces the whole map from the IO thread; StateFlow accepts updates from any thread.
        _locationNames.value = names
    }

    companion object {
        private const val KEY_ENABLED = "location_services_enabled"
        /**
         * Live updates are asked for at most every 5 seconds and after 10 metres of movement.
         */
        private const val LIVE_INTERVAL_MS = 5_000L
        private const val LIVE_DISTANCE_M = 10f

        /** A provider callback that hands the location to the handler of [kind] (see LocationResultCallback). */
        @Suppress("UNCHECKED_CAST")
        private fun callback(manager: LocationChannelManager, kind: Int) =
            LocationResultCallback(manager, kind) as (Location?) -> Unit

        /**
         * Volatile so the unsynchronized first check in getInstance sees an instance published by
         * another thread.
         */
        @Volatile
        private var instance: LocationChannelManager? = null

        /**
         * The check is repeated inside the lock, so two racing callers with the same application
         * context share one instance.
         */
        @JvmStatic
        fun getInstance(context: Context): LocationChannelManager =
            // One a process; a new Application (as a host starts it afresh) gets its own.
            instance?.takeIf { it.appContext === context.applicationContext } ?: synchronized(this) {
                instance?.takeIf { it.appContext === context.applicationContext }
                    ?: LocationChannelManager(context.applicationContext).also { instance = it }
            }

        // Results of the location providers (LocationResultCallback's kinds); Java reads the result as Object.
        @JvmStatic
        fun onFusedLastKnownLocation(manager: LocationChannelManager, location: Location?): Any {
            // Handlers return Unit as Any, because callers reach them as Java-style functions
            // returning Object.
            manager.onLocation(location)
            return Unit
        }

        /**
         * A null fused fix starts one fresh request on the system provider, using kind 3. That
         * request first cancels any earlier system request it still has pending.
         */
        @JvmStatic
        fun onFreshFusedLocation(manager: LocationChannelManager, location: Location?): Any {
            // No fresh fused fix: ask the system provider once.
            if (location == null) manager.system.requestFreshLocation(callback(manager, 3))
            else manager.onLocation(location)
            return Unit
        }

        @JvmStatic
        fun onLocationUpdate(manager: LocationChannelManager, location: Location?): Any {
            manager.onLocation(location)
            return Unit
        }

        @JvmStatic
        fun onFreshSingleLocation(manager: LocationChannelManager, location: Location?): Any {
            // This is the last attempt, so a null result ends the loading state without changing
            // the channels.
            if (location == null) manager._isLoadingLocation.value = false else manager.onLocation(location)
            return Unit
        }
    }
}
