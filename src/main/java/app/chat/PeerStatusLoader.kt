package app.chat

import events.EventBus
import kotlinx.coroutines.CoroutineScope

/** Collects [EventBus.events] with a collector bound to [viewModel]. */
internal fun collectEvents(viewModel: ZemzemeViewModel): suspend CoroutineScope.() -> Unit = {
    EventBus.events.collect(ViewModelEventCollector(viewModel, 4))
}
