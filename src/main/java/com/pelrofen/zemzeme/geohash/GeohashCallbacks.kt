package com.pelrofen.zemzeme.geohash

/** Callbacks of the geohash screens; [kind] 2 hands an edited name on to [target]. */
class GeohashCallbacks(private val kind: Int, private val target: Function1<Any?, Unit>) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        if (kind == 2) {
            target(value)
        }
    }
}
