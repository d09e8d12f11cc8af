package app.p2p

/** P2PManager's lazy initializers: kind 0 creates the node, kind 1 the node's topic manager. */
class NodeInitializer<T>(private val manager: P2PManager, private val kind: Int) : () -> T {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T = when (kind) {
        0 -> Node(manager.context)
        else -> NostrSender.getInstance(manager.context, manager.getNode())
    } as T
}
