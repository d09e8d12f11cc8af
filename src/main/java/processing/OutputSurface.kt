package processing

import concurrent.FutureCompleter

// Stands for CameraX's internal SurfaceOutputImpl; reached only by MultiCallback's inlined camera branches.
interface OutputSurface {
    var closeCompleter: FutureCompleter?
}
