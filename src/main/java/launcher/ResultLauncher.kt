package launcher

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher

/** The settings sheet frame's name for the logs card's document-picker launcher. */
typealias ResultLauncher = ManagedActivityResultLauncher<String, Uri?>
