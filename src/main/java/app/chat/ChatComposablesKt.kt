package app.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.compose.invokeComposable

/** The chat screen. */
object ChatComposablesKt {
    /**
     * The user's nickname and the conversation that is open (a channel or a peer); [onClose]
     * closes it. With nothing open it says so.
     */
    @Composable
    fun chatScreen(viewModel: ChatViewModel, onClose: () -> Any?, modifier: Modifier) {
        val nickname by viewModel.nickname.collectAsState()
        val channel by viewModel.state.selectedChannel.collectAsState()
        val peer by viewModel.state.selectedPeerId.collectAsState()
        val open = channel ?: peer
        Column(modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Text(nickname ?: "", style = MaterialTheme.typography.titleMedium, modifier = Modifier.weight(1f))
                if (open != null) {
                    TextButton(onClick = { onClose() }) { Text("Close") }
                }
            }
            Text(open ?: "No conversation open", style = MaterialTheme.typography.bodyMedium)
        }
    }

    @JvmName("chatScreenCompiled")
    fun chatScreen(viewModel: ChatViewModel, onClose: Function0<*>, modifier: Modifier, composer: Composer, changed: Int) =
        invokeComposable(composer) { chatScreen(viewModel, onClose, modifier) }
}
