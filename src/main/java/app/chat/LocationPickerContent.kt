package app.chat

import androidx.compose.runtime.MutableState

/** Helpers of the location picker's content. */
object LocationPickerContent {
    /** The picker's location-services switch state; unknown (null) counts as off. */
    @JvmStatic
    fun isLocationServicesEnabled(state: MutableState<Boolean?>): Boolean = state.value == true
}
