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
