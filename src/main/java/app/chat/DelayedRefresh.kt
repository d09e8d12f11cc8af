package app.chat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Waits 15 seconds, then lets the view model refresh.
public class DelayedRefresh(
    private val viewModel: ChatViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope): Unit {
        // Cancelling the coroutine during this wait means the refresh never runs.
        delay(15_000L)
        viewModel.performDelayedRefresh()
    }
}
