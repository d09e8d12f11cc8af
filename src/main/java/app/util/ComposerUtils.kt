package app.util

import androidx.compose.runtime.Composer

/** The tail of an inlined layout node that stores its composite key hash (helpers.ComposerUtils). */
object ComposerUtils {
    @JvmStatic
    fun reconcileNode(hash: Int, composer: Composer, key: Int, setter: Function2<*, *, *>) =
        helpers.ComposerUtils.setCompositeKeyHash(hash, composer, key, setter)
}
