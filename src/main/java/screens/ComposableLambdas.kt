package screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Fixed composable contents shared by the screens. */
object ComposableLambdas {
    /** The label of a setup step's confirm button. */
    @JvmField
    val buttonLabel: @Composable RowScope.() -> Unit = { Text("Got it") }
}
