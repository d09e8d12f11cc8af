package app.node

import node.NodeOps

/** ComposeUiNode's node factory and setters (node.NodeOps), typed as the inlined layout nodes use them. */
@Suppress("UNCHECKED_CAST")
object ComposeNode {
    @JvmField val factory: () -> Any = NodeOps.constructor as () -> Any
    @JvmField val setMeasurePolicy: Any.(Any?) -> Unit = NodeOps.setMeasurePolicy as Any.(Any?) -> Unit
    @JvmField val setCompositionLocalMap: Any.(Any?) -> Unit = NodeOps.setCompositionLocalMap as Any.(Any?) -> Unit
    @JvmField val setCompositeKeyHash: Any.(Any?) -> Unit = NodeOps.setCompositeKeyHash as Any.(Any?) -> Unit
    @JvmField val setModifier: Any.(Any?) -> Unit = NodeOps.setModifier as Any.(Any?) -> Unit
}

/** [ComposeNode]'s factory and setters under the names ActionContentLambda's Box node reads. */
object NodeSetters {
    @JvmField val nodeFactory = ComposeNode.factory
    @JvmField val setMeasurePolicy = ComposeNode.setMeasurePolicy
    @JvmField val setLocalMap = ComposeNode.setCompositionLocalMap
    @JvmField val setCompositeKeyHash = ComposeNode.setCompositeKeyHash
    @JvmField val setModifier = ComposeNode.setModifier
}
