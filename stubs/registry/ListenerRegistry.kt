// Stands for Compose runtime's private snapshot apply-observer list and its lock; reached only by MultiCallback.unregister.
package registry

object ListenerRegistry {
    @JvmField
    val LOCK = Any()

    @JvmField
    var listeners: List<Any?> = emptyList()
}
