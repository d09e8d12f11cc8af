package j1

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.unit.dp

/** A material icon's builder: 24 x 24 dp on a 24 x 24 viewport (material-icons' materialIcon). */
fun d_2(name: String, autoMirror: Boolean): ImageVector.Builder =
    ImageVector.Builder(name, 24.dp, 24.dp, 24f, 24f, autoMirror = autoMirror)

/** ImageVector.Builder members in the compiled form the glue calls. */
object d_2 {
    /** builder.addPath(nodes, fill = fill), as material icons add their one path. */
    @JvmStatic
    fun a(builder: ImageVector.Builder, nodes: List<PathNode>, fill: Brush): ImageVector.Builder =
        builder.addPath(nodes, fill = fill)
}
