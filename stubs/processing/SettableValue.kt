// Stands for CameraX's internal SettableFuture; reached only by MultiCallback's inlined camera branches.
package processing

import concurrent.FutureCompleter

interface SettableValue {
    var completer: FutureCompleter?
}
