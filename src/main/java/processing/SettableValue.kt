package processing

import concurrent.FutureCompleter

// Stands for CameraX's internal SettableFuture; reached only by MultiCallback's inlined camera branches.
interface SettableValue {
    var completer: FutureCompleter?
}
