package app.chat

import android.content.Context
import androidx.compose.runtime.MutableState
import com.pelrofen.zemzeme.nostr.NostrRelayManager
import kotlinx.coroutines.CoroutineScope

/** The relay switch's work (PinInputHandler kind 1): connect or disconnect the relays, then clear the busy flag. */
class RelayToggleTask(
    private val enabled: Boolean,
    private val relayManager: NostrRelayManager,
    private val context: Context,
    private val busyState: MutableState<*>
) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        if (enabled) relayManager.connect(context) else relayManager.disconnect()
        (busyState as MutableState<Boolean>).value = false
    }
}
