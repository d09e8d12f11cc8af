package com.pelrofen.zemzeme

import androidx.lifecycle.ViewModel
import app.action.BluetoothStatus
import app.action.LocationStatus
import app.action.OnboardingStep
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** Onboarding state of the main activity: the current step and the Bluetooth and location checks. */
class MainViewModel : ViewModel() {
    private val _onboardingState = MutableStateFlow(OnboardingStep.CHECKING)
    val onboardingState: StateFlow<OnboardingStep> = _onboardingState.asStateFlow()

    private val _bluetoothStatus = MutableStateFlow(BluetoothStatus.ENABLED)
    val bluetoothStatus: StateFlow<BluetoothStatus> = _bluetoothStatus.asStateFlow()

    private val _locationStatus = MutableStateFlow(LocationStatus.ENABLED)
    val locationStatus: StateFlow<LocationStatus> = _locationStatus.asStateFlow()

    private val _errorMessage = MutableStateFlow("")
    val errorMessage: StateFlow<String> = _errorMessage.asStateFlow()

    private val _isBluetoothLoading = MutableStateFlow(false)
    val isBluetoothLoading: StateFlow<Boolean> = _isBluetoothLoading.asStateFlow()

    private val _isLocationLoading = MutableStateFlow(false)
    val isLocationLoading: StateFlow<Boolean> = _isLocationLoading.asStateFlow()

    /** Set while the user was sent to the system to turn Bluetooth or location on. */
    var bluetoothRequested = false
        private set
    var locationRequested = false
        private set

    /** Names the user gave geohashes, by geohash. */
    private val geohashNames = HashMap<String, String>()

    /** Whether a chat is open on the main screen. */
    val chatActive = MutableStateFlow(false)

    fun updateOnboardingState(step: OnboardingStep) {
        _onboardingState.value = step
    }

    fun updateBluetoothStatus(status: BluetoothStatus) {
        _bluetoothStatus.value = status
    }

    fun updateLocationStatus(status: LocationStatus) {
        _locationStatus.value = status
    }

    fun updateErrorMessage(message: String) {
        _errorMessage.value = message
    }

    fun updateBluetoothLoading(loading: Boolean) {
        _isBluetoothLoading.value = loading
    }

    fun updateLocationLoading(loading: Boolean) {
        _isLocationLoading.value = loading
    }

    fun setBluetoothRequested(requested: Boolean) {
        bluetoothRequested = requested
        _isBluetoothLoading.value = requested
    }

    /** Saves [name] for [geohash] and returns the name now in force. */
    fun saveGeohashName(geohash: String, name: String): String? {
        geohashNames[geohash] = name
        return geohashNames[geohash]
    }

    fun setLocationRequested(requested: Boolean) {
        locationRequested = requested
        _isLocationLoading.value = requested
    }
}
