// Stands for CameraX camera2's internal request-complete listener; reached only by MultiCallback's inlined camera branches.
package camera2

import concurrent.FutureCompleter

interface RequestCompleteTracker {
    var completer: FutureCompleter?
}
