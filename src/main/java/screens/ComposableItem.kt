package screens

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.ui.compose.invokeComposable

/** A transport indicator's label in [color]: [kind] 3 is "P2P", 4 is "Nostr". */
class ComposableItem(private val color: Color, private val kind: Int, @Suppress("UNUSED_PARAMETER") marker: Byte) :
    (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) = invokeComposable(composer) {
        Text(
            if (kind == 3) "P2P" else "Nostr",
            Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
            color = color,
            style = MaterialTheme.typography.labelSmall
        )
    }
}
