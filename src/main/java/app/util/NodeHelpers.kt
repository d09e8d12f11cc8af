package app.util

import androidx.compose.runtime.Composer

/** The composite-key-hash tail of an inlined layout node, under the name ActionContentLambda calls. */
object NodeHelpers {
    @JvmStatic
    fun updateCompositeKeyHash(hash: Int, composer: Composer, key: Int, setter: Function2<*, *, *>) =
        helpers.ComposerUtils.setCompositeKeyHash(hash, composer, key, setter)
}
