/*
 * Turns a message's text into a tappable AnnotatedString and draws it. annotateLinks finds geohash
 * mentions and links and tags their ranges. MessageText passes those tags, the latest text layout
 * and the long-press callback to PointerLaunchHandler, which runs as the text's pointer input.
 */
package app.chat

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import app.model.ChatMessage

/**
 * A text message's words, with each geohash (`#u4pruy`) and link marked ("geohash_click",
 * "url_click") and underlined: a tap on one opens that location channel or the link, a long press
 * runs [onLongPress] (PointerLaunchHandler).
 */
@Composable
fun MessageText(message: ChatMessage, text: String, color: Color, onLongPress: Function1<*, *>) {
    // Recomputed only when the text changes.
    val annotated = remember(text) { annotateLinks(text) }
    // Filled from onTextLayout after each layout and given to the handler.
    val layout: MutableState<Any?> = remember { mutableStateOf(null) }
    @Suppress("UNCHECKED_CAST")
    val handler = PointerLaunchHandler(onLongPress, message, annotated, LocalContext.current, k1.a_2(LocalHapticFeedback.current), layout)
        as suspend PointerInputScope.() -> Unit
    Text(annotated, Modifier.pointerInput(message.id, annotated, handler), color = color, onTextLayout = { layout.value = it })
}

/**
 * Matches a '#' that doesn't follow a word character or another '#', then 2 to 12 characters of
 * the geohash alphabet (digits and letters except a, i, l, o), with no word character after.
 * "#u4pruy" matches; "#abc" doesn't, since 'a' is outside the alphabet; "x#u4" doesn't either.
 */
private val geohashMention = Regex("(?<![\\w#])#([0-9bcdefghjkmnpqrstuvwxyz]{2,12})(?![\\w])")
private val link = Regex("\\b(https?://|www\\.)[^\\s]+", RegexOption.IGNORE_CASE)

/** [text] with its geohash mentions and links as string annotations. */
fun annotateLinks(text: String): AnnotatedString = buildAnnotatedString {
    append(text)
    for (match in geohashMention.findAll(text)) {
        // The annotation holds the hash without '#', but it and the underline both cover the '#'.
        // Ends are range.last + 1 because span ends are exclusive.
        addStringAnnotation("geohash_click", match.groupValues[1], match.range.first, match.range.last + 1)
        addStyle(SpanStyle(textDecoration = TextDecoration.Underline), match.range.first, match.range.last + 1)
    }
    for (match in link.findAll(text)) {
        addStringAnnotation("url_click", match.value, match.range.first, match.range.last + 1)
        addStyle(SpanStyle(textDecoration = TextDecoration.Underline), match.range.first, match.range.last + 1)
    }
}
