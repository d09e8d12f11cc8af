package app.collect

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

// The tree's names for a vector icon's builder and the transport tags' text weight (ActionContentLambda).

/** The "P2P"/"Nostr" tags' weight. */
object TextOverflow {
    @JvmField val tagWeight: FontWeight = FontWeight.Medium
}

/** ImageVector.Builder for a 24 dp icon on a 24 x 24 viewport. */
class ImageVectorBuilder(name: String, autoMirror: Boolean) {
    private val builder = ImageVector.Builder(name, 24.dp, 24.dp, 24f, 24f, autoMirror = autoMirror)

    fun addPath(nodes: List<PathNode>, fill: Brush): ImageVectorBuilder = apply { builder.addPath(nodes, fill = fill) }

    fun build(): ImageVector = builder.build()
}
