package camera2

import concurrent.FutureCompleter

// Stands for CameraX camera2's internal request-complete listener; reached only by MultiCallback's inlined camera branches.
interface RequestCompleteTracker {
    var completer: FutureCompleter?
}
