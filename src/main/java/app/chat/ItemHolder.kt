package app.chat

/** A channel row's data (ComposableSwitch kind 5): the channel's name, whether it is selected, its tap and long press. */
class ItemHolder(
    val channel: String,
    val isSelected: Boolean,
    val onSelect: () -> Unit,
    val onLongPress: () -> Unit
)
