package app.icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Bookmarks
import androidx.compose.ui.graphics.vector.ImageVector

/** The groups menu's "my messages" shortcut icon. */
fun shortcutIcon(): ImageVector = Icons.Outlined.Bookmarks
