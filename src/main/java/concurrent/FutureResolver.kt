package concurrent

// Stands for CameraX's CallbackToFutureAdapter.Resolver; reached only by MultiCallback's inlined camera branches.
interface FutureResolver {
    fun onCompleted(completer: FutureCompleter): Any?
}
