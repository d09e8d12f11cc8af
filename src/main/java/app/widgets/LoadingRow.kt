package app.widgets

import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.ui.compose.invokeComposable

/** A small spinner in [color] (a packed colour value): ActionContentLambda's loading body. */
@Suppress("UNUSED_PARAMETER")
fun LoadingRow(color: Long, composer: Composer, changed: Int) = invokeComposable(composer) {
    CircularProgressIndicator(Modifier.size(16.dp), color = Color(color.toULong()), strokeWidth = 2.dp)
}
