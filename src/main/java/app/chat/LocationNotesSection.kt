package app.chat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.TextButton
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import com.pelrofen.zemzeme.R
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.compose.invokeComposable
import com.pelrofen.zemzeme.nostr.LocationNotesManager

/** The location notes list. */
object LocationNotesSection {
    /** One note: its text and its author (nickname and the last four hex digits of the key). */
    @Composable
    fun noteItem(note: LocationNotesManager.Note) {
        Column(Modifier.padding(horizontal = 16.dp, vertical = 8.dp)) {
            Text(note.content, style = MaterialTheme.typography.bodyMedium)
            Text((note.nickname ?: "anon") + "#" + note.pubkey.takeLast(4), style = MaterialTheme.typography.bodySmall)
        }
    }

    /** noteItem in its compiled form. */
    @JvmStatic
    @JvmName("noteItemCompiled")
    @Suppress("UNUSED_PARAMETER")
    fun noteItem(note: LocationNotesManager.Note, composer: Composer, changed: Int) =
        invokeComposable(composer) { noteItem(note) }

    // Location channels sheet: the notes item of a geohash, in compiled form.
    /** The notes of [geohash] as [state] holds them, one noteItem each. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun content(geohash: String, state: LocationNotesManager.State, color: Long, composer: Composer, changed: Int) =
        invokeComposable(composer) { state.notes.forEach { noteItem(it) } }

    // Location notes sheet: the note input and a tappable line.
    /** The note input: [text] as typed, and [onSend] posting it; [showBadge] marks the field. */
    @Suppress("UNUSED_PARAMETER")
    @Composable
    operator fun invoke(text: String, onTextChange: (String) -> Unit, showBadge: Boolean, radiusMeters: Long, onSend: () -> Unit) {
        Row(Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            OutlinedTextField(text, onTextChange, Modifier.weight(1f),
                placeholder = { Text(stringResource(R.string.location_notes_hint)) })
            TextButton(onClick = { onSend() }) { Text(stringResource(R.string.location_notes_send)) }
        }
    }

    /** A line showing [text]; a tap runs [onClick]. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun Item(text: String, onClick: Function0<*>, composer: Composer, changed: Int) = invokeComposable(composer) {
        Text(text, Modifier.fillMaxWidth().clickable { onClick() }.padding(vertical = 8.dp),
            color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
    }

    // The location channels picker's enable button (ComposeLambdaWrapper case 7, kind 13).
    /** The click that turns location channels on through [manager]. */
    @Suppress("UNUSED_PARAMETER")
    operator fun invoke(kind: Int, manager: com.pelrofen.zemzeme.geohash.LocationChannelManager): () -> Unit = { manager.enableLocationChannels() }

    // LocationSheets' LocationChannelSheet: the notes of the phone's own building-level channel.
    /** The notes sheet of [geohash]: the notes manager bound to it, its notes, and a note sent as [nickname]. */
    @Suppress("UNUSED_PARAMETER")
    @Composable
    operator fun invoke(geohash: String, locationName: String?, nickname: String?, onDismiss: () -> Unit) {
        androidx.compose.runtime.LaunchedEffect(geohash) { LocationNotesManager.shared.setGeohash(geohash) }
        LocationNotesSheetHost(geohash, nickname, LocationNotesManager.shared, onDismiss)
    }

    /** The notes list's refresh row (ComposableSwitch kind 7): a tap runs [onRefresh]. */
    @Composable
    operator fun invoke(onRefresh: () -> Any?) {
        TextButton(onClick = { onRefresh() }, modifier = Modifier.padding(horizontal = 16.dp)) { Text(stringResource(R.string.notes_refresh)) }
    }
}
