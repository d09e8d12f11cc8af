// Stands for CameraX's CallbackToFutureAdapter.Resolver; reached only by MultiCallback's inlined camera branches.
package concurrent

interface FutureResolver {
    fun onCompleted(completer: FutureCompleter): Any?
}
