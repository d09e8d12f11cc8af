// Stands for CameraX's CallbackToFutureAdapter.Completer; reached only by MultiCallback's inlined camera branches.
package concurrent

interface FutureCompleter
