// Stands for CameraX's internal SurfaceOutputImpl; reached only by MultiCallback's inlined camera branches.
package processing

import concurrent.FutureCompleter

interface OutputSurface {
    var closeCompleter: FutureCompleter?
}
