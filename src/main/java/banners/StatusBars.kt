package banners

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import app.action.BluetoothStatus
import app.diagnostics.DiagnosticsDialog
import app.chat.ClockNotice
import app.chat.SettingsSheet
import app.chat.SettingsSheetState
import app.state.GlobalState
import app.ui.compose.invokeComposable
import com.pelrofen.zemzeme.MainActivity
import com.pelrofen.zemzeme.R

/** The bars around the main content once onboarding is complete. */
object StatusBars {
    /** The app's name and, when one is set, the user's mesh nickname. */
    @Composable
    fun topBar(modifier: Modifier = Modifier) {
        val activity = LocalContext.current as? MainActivity
        Row(
            modifier.fillMaxWidth().background(MaterialTheme.colorScheme.surfaceVariant).padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(stringResource(R.string.app_name), style = MaterialTheme.typography.titleMedium)
            Spacer(Modifier.weight(1f))
            if (activity != null) {
                val nickname by activity.chatViewModel.nickname.collectAsState()
                nickname?.let { Text("@$it", style = MaterialTheme.typography.bodyMedium) }
                // The settings sheet opens from here, never while the app lock holds.
                val locked by GlobalState.stateFlow.collectAsState()
                if (!locked) {
                    // The groups menu sits here until the chat screen's own is built.
                    app.chat.GroupsMenu(activity)
                    // The verification sheet (my QR, scan a peer's) likewise.
                    app.chat.VerificationSheet(activity)
                    IconButton(onClick = { SettingsSheetState.visible.value = true }) {
                        Icon(Icons.Filled.Settings, contentDescription = stringResource(R.string.settings_title))
                    }
                    SettingsSheet(activity)
                }
            }
        }
        // Relays refusing this phone's events for its clock
        ClockNotice()
    }

    /** One line on the connection: Bluetooth on or off, the mesh's status, and this device's mesh peer id; and the diagnostics entry. */
    @Composable
    fun bottomBar(modifier: Modifier = Modifier) {
        val activity = LocalContext.current as? MainActivity ?: return
        val bluetooth by activity.mainViewModel.bluetoothStatus.collectAsState()
        val bluetoothText = if (bluetooth == BluetoothStatus.ENABLED) "Bluetooth on" else "Bluetooth off"
        val meshStatus by activity.chatViewModel.meshService.meshStatus.collectAsState()
        var diagnosticsOpen by remember { mutableStateOf(false) }
        Row(
            modifier.fillMaxWidth().background(MaterialTheme.colorScheme.surfaceVariant).padding(horizontal = 16.dp, vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text("$bluetoothText · $meshStatus · peer ${activity.chatViewModel.meshService.myPeerID}", Modifier.weight(1f), style = MaterialTheme.typography.bodySmall)
            // The diagnostics sheet opens from here until the chat screen's own entry is built.
            Text("diagnostics", Modifier.clickable { diagnosticsOpen = true }, style = MaterialTheme.typography.bodySmall)
        }
        DiagnosticsDialog(diagnosticsOpen, { diagnosticsOpen = false }, activity.chatViewModel.meshService)
    }

    /** topBar in its compiled form; a null modifier is Modifier. */
    @JvmStatic
    @JvmName("topBarCompiled")
    @Suppress("UNUSED_PARAMETER")
    fun topBar(modifier: Modifier?, composer: Composer, changed: Int) =
        invokeComposable(composer) { topBar(modifier ?: Modifier) }

    /** bottomBar in its compiled form; a null modifier is Modifier. */
    @JvmStatic
    @JvmName("bottomBarCompiled")
    @Suppress("UNUSED_PARAMETER")
    fun bottomBar(modifier: Modifier?, composer: Composer, changed: Int) =
        invokeComposable(composer) { bottomBar(modifier ?: Modifier) }
}
