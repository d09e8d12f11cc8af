// Declaration of Compose's Modifier.Node as ActionCallback's inlined focus code reads it (kind
// flags, parent, attached); its real members are internal. Nothing in the app creates one.
package W0

/** A modifier node: [c] its kind set, [d] its children's kind set, [e] its parent. */
abstract class q_2 {
    abstract val c: Int
    abstract val d: Int
    abstract val e: q_2?
    abstract val p: Boolean
}
