package app.callbacks

import com.pelrofen.zemzeme.MainActivity

/**
 * Kinds 1 and 3 both return g(); kind 2 and any unlisted kind return e().
 */
internal class ActivityValueProvider(private val activity: MainActivity, private val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? =
        when (kind) {
            0 -> activity.d()
            1 -> activity.g()
            2 -> activity.e()
            3 -> activity.g()
            else -> activity.e()
        }
}
