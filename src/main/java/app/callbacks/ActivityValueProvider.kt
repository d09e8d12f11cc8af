package app.callbacks

import com.pelrofen.zemzeme.MainActivity

/**
 * Kinds 1 and 3 both return viewModelStore; kind 2 and any unlisted kind return the extras.
 */
internal class ActivityValueProvider(private val activity: MainActivity, private val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? =
        when (kind) {
            0 -> activity.defaultViewModelProviderFactory
            1 -> activity.viewModelStore
            2 -> activity.defaultViewModelCreationExtras
            3 -> activity.viewModelStore
            else -> activity.defaultViewModelCreationExtras
        }
}
