/*
 * Hands out Material filled icons for the QR payload dialogs: a lock, a warning and a verified
 * badge, each from its own object.
 */
package app.collection

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Verified
import androidx.compose.material.icons.filled.Warning
import androidx.compose.ui.graphics.vector.ImageVector

/** The icons of the QR payload dialogs. */
object QrIcons {
    fun lock(): ImageVector = Icons.Filled.Lock
}

object SecureIcons {
    fun warning(): ImageVector = Icons.Filled.Warning
}

object ShieldIcons {
    fun verified(): ImageVector = Icons.Filled.Verified
}
