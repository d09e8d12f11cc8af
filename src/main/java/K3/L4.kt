package K3

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bluetooth
import androidx.compose.ui.graphics.vector.ImageVector

/** The material icon getter the Bluetooth prompt uses: Icons.Filled.Bluetooth. */
object L4 {
    @JvmStatic
    fun b(): ImageVector = Icons.Filled.Bluetooth
}
