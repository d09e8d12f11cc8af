package app.chat

import androidx.compose.foundation.layout.Column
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
    /** One note: its text and a short form of its author's key. */
    @Composable
    fun noteItem(note: LocationNotesManager.Note) {
        Column(Modifier.padding(horizontal = 16.dp, vertical = 8.dp)) {
            Text(note.content, style = MaterialTheme.typography.bodyMedium)
            Text(note.pubkey.take(8), style = MaterialTheme.typography.bodySmall)
        }
    }

    /** noteItem in its compiled form. */
    @JvmStatic
    @JvmName("noteItemCompiled")
    @Suppress("UNUSED_PARAMETER")
    fun noteItem(note: LocationNotesManager.Note, composer: Composer, changed: Int) =
        invokeComposable(composer) { noteItem(note) }

    // Location channels sheet (LOCATION): the notes item of a geohash, in compiled form.
    /** The notes of [geohash] as [state] holds them, one noteItem each. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun content(geohash: String, state: LocationNotesManager.State, color: Long, composer: Composer, changed: Int) =
        invokeComposable(composer) { state.notes.forEach { noteItem(it) } }
}
