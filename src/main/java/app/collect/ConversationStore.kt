package app.collect

/**
 * A state the picker's status dot shows (PickerContent kind 6): green when [active] at full
 * [progress] (100), amber while active below it, red when not active.
 */
class ConversationStore(val active: Boolean, val progress: Int)
