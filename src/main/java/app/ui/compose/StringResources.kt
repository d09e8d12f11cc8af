package app.ui.compose

import androidx.compose.runtime.Composer

/** stringResource(id) with the Composer in hand, under the name ActionContentLambda calls. */
object StringResources {
    @JvmStatic fun get(id: Int, composer: Composer): String = resources.StringResources.get(id, composer)
}
