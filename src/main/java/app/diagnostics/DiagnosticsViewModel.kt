package app.diagnostics

import kotlinx.coroutines.flow.MutableStateFlow

/** The diagnostics sheet's live lists: the mesh's GATT connections, refreshed each second. */
class DiagnosticsViewModel {
    val gattConnections = MutableStateFlow<List<GattDevice>>(emptyList())
}
