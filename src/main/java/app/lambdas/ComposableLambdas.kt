package app.lambdas

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda

/** rememberComposableLambda, as compiled glue wraps a composable body (lambdas.ComposableLambdas). */
object ComposableLambdas {
    @JvmStatic
    fun composableLambda(key: Int, block: Any, composer: Composer): ComposableLambda =
        lambdas.ComposableLambdas.rememberLambda(key, block, composer)
}
