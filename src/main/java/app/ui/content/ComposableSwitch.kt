/*
 * Routes one three-argument function object to one of several behaviours, chosen by an integer
 * port fixed at construction. The behaviours are forwarding a failure, subscribing to location
 * notes, handling a test response, releasing a handle, or drawing one of several Compose UI
 * bodies. Non-UI ports cast the stored value and the arguments to the types their target expects,
 * then return that call's result or Unit. UI ports take the composer from p2 and hand it to
 * invokeComposable, which runs a private composable extension on the scope passed as p1; each body
 * reads its data from the stored value. If the port, the stored value and the argument types do
 * not match, a ClassCastException is thrown at the cast.
 */
package app.ui.content

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.ui.compose.invokeComposable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import callbacks.FailureListener
import app.chat.ItemHolder
import app.chat.LocationNotesSection
import app.chat.LocationRefreshAction
import chat.showChannelRow
import app.collection.Base64Codec
import androidx.compose.material.icons.filled.PinDrop
import com.pelrofen.zemzeme.geohash.Area
import com.pelrofen.zemzeme.nostr.LocationNotesInitializer
import com.pelrofen.zemzeme.nostr.LocationNotesManager
import com.pelrofen.zemzeme.nostr.NostrFilter
import com.pelrofen.zemzeme.nostr.NostrTestManager
import diagnostics.FileItemRow
import app.diagnostics.FileItemState
import files.FileInfo
import java.util.Locale
import app.qr.PayloadType
import state.FileSizeLabel
import sync.ReleaseHandle
import theme.AppFonts

// Several three-argument callbacks and composable slots share this class; _initPort selects the body
// and _this is the value the body works on. For the composable slots p2 and p3 are the composer and
// its change flags, supplied by the Compose runtime.
class ComposableSwitch(@JvmField val _initPort: Int, @JvmField val _this: Any?) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Every branch casts its inputs without checking them, so each caller must pass exactly the
     * types its port expects.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        return when (this._initPort) {
            // Port 0 needs p1 to be a Throwable; p2 and p3 are ignored.
            0 -> {
                (this._this as FailureListener).onFailure(p1 as Throwable)
                Unit
            }
            // Ports 1 and 2 return their target's result instead of Unit; port 1 needs the stored
            // value to be a Context and p3 a one-argument callback.
            1 -> LocationNotesInitializer.subscribe(_this as Context, p1 as NostrFilter, p2 as String, p3 as (Any?) -> Unit)
            // The stored value goes through uncast as the first argument, and p3 must be a boxed
            // Int.
            2 -> NostrTestManager.handleResponse(_this, p1 as String, p2 as String, p3 as Int)
            // Port 3 ignores all three arguments and only releases the stored handle.
            3 -> {
                (_this as ReleaseHandle).release()
                Unit
            }
            4 -> {
                // From here on, p3 (the change flags) is not passed into any body.
                invokeComposable(p2 as Composer) { (p1 as RowScope).noteActionLabel() }
                Unit
            }
            5 -> {
                invokeComposable(p2 as Composer) { (p1 as AnimatedVisibilityScope).channelRowContent() }
                Unit
            }
            6 -> {
                invokeComposable(p2 as Composer) { (p1 as RowScope).areaNoteTitle() }
                Unit
            }
            7 -> {
                invokeComposable(p2 as Composer) { (p1 as LazyItemScope).locationNotesItem() }
                Unit
            }
            8 -> {
                invokeComposable(p2 as Composer) { (p1 as LazyItemScope).fileItem() }
                Unit
            }
            9 -> {
                invokeComposable(p2 as Composer) { (p1 as ColumnScope).fileCardContent() }
                Unit
            }
            else -> {
                // Any port not matched above, including negative values or values above 9, lands
                // here, so the stored value must then be a String.
                invokeComposable(p2 as Composer) { (p1 as RowScope).centeredLabel() }
                Unit
            }
        }
    }

    @Composable
    private fun RowScope.noteActionLabel() {
        // The label is chosen by enum position: ordinals 0, 1 and 2 each map to one string
        // resource, and any later constant throws NoWhenBranchMatchedException.
        Text(
            text = when ((this@ComposableSwitch._this as PayloadType).ordinal) {
                0 -> stringResource(2131755226)
                1 -> stringResource(2131755099)
                2 -> stringResource(2131755564)
                else -> throw NoWhenBranchMatchedException()
            },
            fontFamily = AppFonts.family
        )
    }

    @Composable
    private fun AnimatedVisibilityScope.channelRowContent() {
        // The holder supplies the channel, its selection state and both click handlers that the
        // row needs.
        val holder = this@ComposableSwitch._this as ItemHolder
        showChannelRow(holder.channel, holder.isSelected, holder.onSelect, holder.onLongPress)
    }

    @Composable
    private fun RowScope.areaNoteTitle() {
        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The title is the resource text followed by " #" and the area's geohash.
            Text(
                text = stringResource(2131755886) + " #" + (this@ComposableSwitch._this as Area).geohash,
                fontSize = 15.sp,
                fontFamily = AppFonts.family
            )
            Icon(
                imageVector = Icons.Filled.PinDrop,
                contentDescription = stringResource(2131755345),
                modifier = Modifier.size(14.dp),
                tint = MaterialTheme.colorScheme.onSurface
            )
        }
    }

    @Composable
    private fun LazyItemScope.locationNotesItem() {
        val manager = this@ComposableSwitch._this as LocationNotesManager
        // Keyed on the manager, remember keeps one refresh action per manager, so recompositions
        // reuse the same instance and a new one is built only when the stored manager changes.
        val onRefresh = remember(manager) { LocationRefreshAction(manager, 0) }
        LocationNotesSection(onRefresh)
    }

    @Composable
    private fun LazyItemScope.fileItem() {
        // The stored value must be a FileItemState; the lazy item scope adds nothing else here.
        FileItemRow(this@ComposableSwitch._this as FileItemState)
    }

    @Composable
    private fun ColumnScope.fileCardContent() {
        val file = this@ComposableSwitch._this as FileInfo
        Row(
            modifier = Modifier.padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            val icon = Base64Codec.fileIcon()
            val description = stringResource(2131755300)
            // Takes the text after the last dot in lower case. "Photo.JPG" gives "jpg", "a.tar.gz"
            // gives "gz" (the default tint), and a name with no dot gives "", which also gets the
            // default tint.
            val extension = file.fileName.substringAfterLast('.', "").lowercase(Locale.ROOT)
            // Icon tint by file type
            val iconTint = when (extension) {
                "7z" -> Color(4286328082L)
                "avi" -> Color(4292617766L)
                "doc" -> Color(4280110808L)
                "gif" -> Color(4280640491L)
                "jpg" -> Color(4280640491L)
                "m4a" -> Color(4293548044L)
                "mp3" -> Color(4293548044L)
                "mp4" -> Color(4292617766L)
                "mov" -> Color(4292617766L)
                "pdf" -> Color(4292617766L)
                "png" -> Color(4280640491L)
                "ppt" -> Color(4293548044L)
                "rar" -> Color(4286328082L)
                "txt" -> Color(4286331629L)
                "wav" -> Color(4293548044L)
                "xls" -> Color(4278556265L)
                "xml" -> Color(4286331629L)
                "zip" -> Color(4286328082L)
                "docx" -> Color(4280110808L)
                "json" -> Color(4286331629L)
                "pptx" -> Color(4293548044L)
                "webp" -> Color(4280640491L)
                "xlsx" -> Color(4278556265L)
                else -> Color(4285231744L)
            }
            // The icon has a fixed 32 dp size and the tint chosen above.
            Icon(icon, description, Modifier.size(32.dp), iconTint)

            // weight(1f) gives the text column whatever width the icon leaves, so a long name is
            // cut off with an ellipsis on one line.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                Text(
                    text = file.fileName,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.bodyLarge
                )
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Converts the byte count to a readable unit by dividing by 1024 until the
                    // value drops below 1024 or GB is reached.
                    val units = arrayOf("B", "KB", "MB", "GB")
                    var size = file.fileSize.toDouble()
                    var unitIndex = 0
                    // For example, 1536 bytes needs one division and shows "1.5 KB"; 500 bytes
                    // needs none and shows "500.0 B"; 2^42 bytes stops at GB after three divisions
                    // and shows "4096.0 GB".
                    while (size >= 1024.0 && unitIndex < 3) {
                        size /= 1024.0
                        unitIndex++
                    }
                    // format is called without an explicit locale, so it uses the device default,
                    // and the decimal separator can be a comma.
                    Text(
                        text = "%.1f %s".format(size, units[unitIndex]),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall
                    )
                    // The status label sits beside the size in the same spaced row.
                    FileSizeLabel(file.status)
                }
            }
        }
    }

    @Composable
    private fun RowScope.centeredLabel() {
        // The stored value must be a String; the row scope serves only as the receiver.
        Text(this@ComposableSwitch._this as String, textAlign = TextAlign.Center)
    }
}
