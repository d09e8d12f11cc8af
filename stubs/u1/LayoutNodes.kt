// Declarations of Compose layout-node internals that ActionCallback and ActionHandler inline.
// Only the members the tree calls; nothing in the app creates these.
package u1

/** A layout node: [u0] its modifier node chain, [u] its parent. */
abstract class H_2 {
    abstract val u0: Chain
    abstract fun u(): H_2?

    /** The chain's head [f] and tail [e]. */
    abstract class Chain {
        abstract val f: Any
        abstract val e: Any
    }
}

/** A node of the chain. */
abstract class t0_2 : W0.q_2()

/** A node that is invalidated when a value it observes changes. */
abstract class v_2 {
    abstract fun F()
}

object f_2 {
    /** The layout node a modifier node is attached to. */
    @JvmStatic
    fun x(node: W0.q_2): H_2 =
        throw UnsupportedOperationException("requireLayoutNode: part of the Android Compose build, absent from Compose desktop 1.7.3")
}
