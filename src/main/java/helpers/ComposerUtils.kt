package helpers

import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.vector.PathBuilder

/**
 * Two small helpers the compiled code shares (R8 outlined them out of their callers): the tail of
 * an inlined layout node that stores its composite key hash, and a path builder's first moveTo.
 */
object ComposerUtils {
    /** Remembers [hash] and applies [key] to the current node through [setter] (ComposeUiNode.SetCompositeKeyHash). */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun setCompositeKeyHash(hash: Int, composer: Composer, key: Int, setter: Function2<*, *, *>) {
        composer.updateRememberedValue(hash)
        composer.apply(key, setter as Function2<Any?, Int, Unit>)
    }

    /** [setCompositeKeyHash] under the name the QR sheet's tabs (BottomSheetTabs) call. */
    @JvmStatic
    fun updateCompositeKeyHash(hash: Int, composer: Composer, key: Int, setter: Function2<*, *, *>) =
        setCompositeKeyHash(hash, composer, key, setter)

    /** A new path that starts with moveTo(x, y). */
    @JvmStatic
    fun pathStartingAt(x: Float, y: Float): PathBuilder = PathBuilder().moveTo(x, y)
}
