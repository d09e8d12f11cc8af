package app.ui.content

/** The scope that an incoming file offer's save action runs in (MultiStepAction kind 2 launches on it). */
typealias ConversationStore = kotlinx.coroutines.CoroutineScope
