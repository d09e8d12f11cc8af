package androidx.compose.ui.res

import androidx.compose.runtime.Composer

/** stringResource with the Composer in hand, as ActionButtonContent2 calls it. */
fun stringResource(id: Int, composer: Composer): String = resources.StringResources.get(id, composer)
