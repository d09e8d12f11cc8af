package app.state

import kotlinx.coroutines.flow.MutableStateFlow

/** The mesh's state as flows: peers in reach, their nicknames, connected devices, scanning and advertising. */
class MeshStateHolder {
    val primaryChannel = MutableStateFlow<List<String>>(emptyList())
    val secondaryChannel = MutableStateFlow<Map<String, String>>(emptyMap())
    val connectedDevices = MutableStateFlow<List<String>>(emptyList())
    val isSearching = MutableStateFlow(false)
    val isAdvertising = MutableStateFlow(false)
}
