package app.chat

import app.model.ChatMessage

/** The chat's slash commands: the suggestions shown while typing, and running one on send. */
class InputSuggestionsHolder(private val viewModel: ChatViewModel) {
    val state: ChatViewState get() = viewModel.state

    val baseCommands = listOf(
        SuggestionItem("/block", "[nickname]", "block or list blocked peers", emptyList()),
        SuggestionItem("/unblock", "<nickname>", "unblock a peer", emptyList()),
        SuggestionItem("/clear", null, "clear chat messages", emptyList()),
        SuggestionItem("/msg", "<nickname> [message]", "send private message", listOf("/m")),
        SuggestionItem("/who", null, "see who's online", listOf("/w")),
        SuggestionItem("/join", "#channel", "join or create a channel", listOf("/j")),
    )

    /** Suggestions for [text]: commands for "/...", nicknames for a last "@..." word. */
    fun updateSuggestions(text: String) {
        val mention = Regex("@([\\p{L}0-9_]*)$").find(text)?.groupValues?.get(1)
        if (mention == null) {
            state.setMentionPanelOpen(false)
            state.setMentionSuggestions(emptyList())
        } else {
            val names = state.peerNicknamesFlow.value.values.filter { it.startsWith(mention, ignoreCase = true) }.distinct().sorted()
            state.setMentionSuggestions(names)
            state.setMentionPanelOpen(names.isNotEmpty())
        }
    }

    /** Runs [command] (as typed, with its "/"); an unknown one gets a notice. */
    fun process(command: String) {
        val parts = command.trim().split(Regex("\\s+"))
        val arg = parts.getOrNull(1)?.removePrefix("@")
        when (parts[0].lowercase()) {
            "/block" -> if (arg == null) {
                val blocked = state.blockedUsersFlow.value
                viewModel.addSystemMessage(if (blocked.isEmpty()) "no blocked peers" else "blocked peers: ${blocked.joinToString(", ") { state.peerNicknamesFlow.value[it] ?: it.toString() }}")
            } else {
                viewModel.messageStore.block(peerIdFor(arg) ?: arg)
                viewModel.addSystemMessage("blocked $arg")
            }
            "/unblock" -> if (arg != null) {
                viewModel.messageStore.unblock(peerIdFor(arg) ?: arg)
                viewModel.addSystemMessage("unblocked $arg")
            }
            "/clear" -> viewModel.messageStore.clear(state.selectedPeerId.value)
            "/msg", "/m" -> {
                val peer = arg?.let { peerIdFor(it) }
                if (peer == null) {
                    viewModel.addSystemMessage("user '${arg ?: ""}' not found")
                } else {
                    viewModel.startPrivateChat(peer)
                    val text = parts.drop(2).joinToString(" ")
                    if (text.isNotEmpty()) viewModel.sendPrivateMessage(text, peer)
                }
            }
            "/who", "/w" -> {
                val names = state.peerNicknamesFlow.value.values
                viewModel.addSystemMessage(if (names.isEmpty()) "no one else is online right now" else "online: ${names.joinToString(", ")}")
            }
            // Channels (sidebar): join and select "#name".
            "/join", "/j" -> if (parts.size > 1) viewModel.joinChannel(parts[1]) else viewModel.addSystemMessage("usage: /join #channel")
            else -> viewModel.addSystemMessage("unknown command: ${parts[0]}")
        }
    }

    /** The peer id a nickname belongs to, from the names peers announced. */
    private fun peerIdFor(nickname: String): String? =
        state.peerNicknamesFlow.value.entries.firstOrNull { it.value == nickname }?.key
}
