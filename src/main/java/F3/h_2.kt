/*
 * Gives callers string lookups by resource id, with and without format arguments, each run through
 * composeValue with the caller's Composer so the lookup reads the current composition.
 */
package F3

import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import app.ui.compose.composeValue

/** stringResource in the compiled form the glue calls. */
object h_2 {
    @JvmStatic
    fun b(id: Int, composer: Composer): String = composeValue(composer) { stringResource(id) }

    @JvmStatic
    fun c(id: Int, formatArgs: Array<Any>, composer: Composer): String =
        composeValue(composer) { stringResource(id, *formatArgs) }
}
