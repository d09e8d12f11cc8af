package screens

import kotlinx.coroutines.flow.MutableStateFlow
import transport.PeerGroup

/** The location screens' view model: the P2P peers seen per geohash. */
class ScreenViewModel {
    /** What the location screens show. */
    class LocationState {
        val geohashPeers = MutableStateFlow<Map<String, PeerGroup>>(emptyMap())
    }

    val locationState = LocationState()
}
