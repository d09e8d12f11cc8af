/*
 * Handles events from the chat input field through one callback object whose mode selects the
 * action. The actions are: a text edit with slash-command suggestions, inserting a mention of a
 * sender, completing a chosen command, completing an @mention, or a plain text edit. Every mode
 * writes a new TextFieldValue into textState. Only the two edit modes report the text to the view
 * model. The suggestion and completion modes also open or close panels through the command
 * processor's state. Completions put the cursor at the end of the new text.
 */
package app.chat

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import com.pelrofen.zemzeme.geohash.ChannelID
import java.util.Locale

/**
 * Mode 0 and any mode other than 1 to 3 expect a TextFieldValue. Modes 1 and 3 expect a String,
 * and mode 2 expects a SuggestionItem.
 */
class MessageInputActions(
    val viewModel: ChatViewModel,
    val textState: MutableState<TextFieldValue>,
    val mode: Int
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (mode) {
            0 -> {
                val newText = value as TextFieldValue
                textState.value = newText
                val annotated = newText.annotatedString
                val input = annotated.text
                val commandProcessor = viewModel.commandProcessor
                val suggestions = commandProcessor.state
                // Input without a leading slash closes the panel and clears its suggestions.
                if (!input.startsWith("/")) {
                    suggestions.setPanelOpen(false)
                    suggestions.setSuggestions(emptyList())
                } else {
                    // Channel commands are only offered when this value is set
                    val commands = if (suggestions.getPrivateMessages() != null) {
                        listOf(
                            SuggestionItem("/pass", "[password]", "change channel password", emptyList()),
                            SuggestionItem("/save", null, "save channel messages locally", emptyList()),
                            SuggestionItem("/transfer", "<nickname>", "transfer channel ownership", emptyList())
                        )
                    } else {
                        emptyList()
                    }
                    // Base commands come first, followed by the three channel commands when they
                    // are offered.
                    val allCommands = commandProcessor.baseCommands + commands
                    // The whole input is lowercased and compared as one prefix, so typing
                    // arguments stops name matches. For example, "/pa" matches "/pass" but "/pass
                    // x" does not. An item also matches when any string in its args list starts
                    // with the input.
                    val lower = input.lowercase(Locale.ROOT)
                    val matches = ArrayList<SuggestionItem>()
                    for (item in allCommands) {
                        val suggestion = item as SuggestionItem
                        if (suggestion.name.startsWith(lower)) {
                            matches.add(suggestion)
                        } else {
                            if (suggestion.args.isEmpty()) continue
                            if (suggestion.args.any { it.startsWith(lower) }) {
                                matches.add(suggestion)
                            }
                        }
                    }
                    // Matches are sorted by name, so the panel order does not depend on list
                    // order. No matches closes the panel.
                    val sorted = matches.sortedWith(compareBy { it.name })
                    if (sorted.isNotEmpty()) {
                        suggestions.setSuggestions(sorted)
                        suggestions.setPanelOpen(true)
                    } else {
                        suggestions.setPanelOpen(false)
                        suggestions.setSuggestions(emptyList())
                    }
                }
                // Runs on every edit in this mode, slash or not, after the suggestion panel has
                // been updated.
                viewModel.onInputTextChanged(annotated.text)
            }
            1 -> {
                val fullSenderName = value as String
                val currentText = textState.value.annotatedString.text
                // The suffix is added only in location channels. With name "ana" and suffix "x1",
                // a location channel gets "@anax1" while other channels get "@ana".
                val pair = splitNameSuffix(fullSenderName)
                val name = pair.first as String
                val suffix = pair.second as String
                val prefix: String
                prefix = if (viewModel.channelId.value as ChannelID? is ChannelID.Location && suffix.length > 0) {
                    "@$name$suffix"
                } else {
                    "@$name"
                }
                // Empty text gives "@ana ", text already ending in a space gets the mention
                // appended, and otherwise a space is inserted first. A trailing space always
                // follows the mention.
                val newText: String = if (currentText.length == 0) {
                    "$prefix "
                } else if (currentText.endsWith(" ")) {
                    "$currentText$prefix "
                } else {
                    "$currentText $prefix "
                }
                textState.value = TextFieldValue(newText, TextRange(newText.length, newText.length))
            }
            2 -> {
                val suggestion = value as SuggestionItem
                val suggestions = viewModel.commandProcessor.state
                suggestions.setPanelOpen(false)
                suggestions.setSuggestions(emptyList())
                // The chosen command replaces the whole input and is followed by a space so an
                // argument can be typed next.
                val completed = suggestion.name.plus(" ")
                textState.value = TextFieldValue(completed, TextRange(completed.length, completed.length))
            }
            3 -> {
                val mention = value as String
                val currentText = textState.value.annotatedString.text
                val suggestions = viewModel.commandProcessor.state
                suggestions.setMentionPanelOpen(false)
                suggestions.setMentionSuggestions(emptyList())
                // Everything from the last @ onward is replaced, so "hi @an" with mention "ana"
                // becomes "hi @ana ". Without any @, the mention is appended directly, so "hi"
                // becomes "hi@ana ".
                val index = currentText.lastIndexOf('@')
                val completed: String = if (index == -1) {
                    "$currentText@$mention "
                } else {
                    val beforeAt = currentText.substring(0, index)
                    "$beforeAt@$mention "
                }
                textState.value = TextFieldValue(completed, TextRange(completed.length, completed.length))
            }
            else -> {
                val newText = value as TextFieldValue
                textState.value = newText
                val text = newText.annotatedString.text
                viewModel.onInputTextChanged(text)
            }
        }
    }
}
