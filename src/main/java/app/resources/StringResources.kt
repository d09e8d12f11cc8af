/*
 * Resolves string resources for callers holding only a Composer, by running stringResource inside
 * composeValue.
 */
package app.resources

import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import app.ui.compose.composeValue

/** stringResource(id) and stringResource(id, args) with the Composer in hand. */
object StringResources {
    @JvmStatic fun string(id: Int, composer: Composer): String = composeValue(composer) { stringResource(id) }
    /**
     * The args array is spread into stringResource's format arguments, in order.
     */
    @JvmStatic fun formatted(id: Int, args: Array<out Any>, composer: Composer): String =
        composeValue(composer) { stringResource(id, *args) }
}
