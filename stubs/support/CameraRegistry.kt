// Stands for CameraX's internal CameraRepository; reached only by MultiCallback's inlined camera branches.
package support

import concurrent.FutureCompleter
import listenable.FutureValue

interface CameraRegistry {
    val lock: Any
    val cameras: MutableMap<String, CameraHandle>
    val releasing: MutableSet<CameraHandle>
    var deinitFuture: FutureValue?
    var deinitCompleter: FutureCompleter?
}
