/*
 * Bundles many small Compose UI callbacks into one invokable class. A caller builds an ActionTask
 * with an integer kind and up to three captured objects, and invoke() casts those objects to the
 * types that kind expects and runs the matching action. The actions cover keypad input, clipboard
 * copies, state resets, launcher icon switching, geohash blocking, note sending, relay reset and
 * saving an image to Downloads. The meaning of state, value and target changes with each kind, so
 * each construction must put its arguments in the slots the chosen kind reads, or invoke() throws
 * a ClassCastException.
 */
package app.action

import android.content.ComponentName
import android.content.ContentValues
import android.content.Context
import android.os.Build
import android.provider.MediaStore
import android.webkit.WebView
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import app.chat.ActionTarget
import app.chat.ChatViewModel
import app.chat.GeohashPickResultCallback
import app.diagnostics.RepositoryFlushJob
import app.icon.IconAliasSelection
import app.model.ChatMessage
import app.p2p.Node
import app.qr.RelayStore
import com.pelrofen.zemzeme.R
import com.pelrofen.zemzeme.geohash.Area
import com.pelrofen.zemzeme.geohash.ChannelID
import com.pelrofen.zemzeme.geohash.Country
import com.pelrofen.zemzeme.geohash.GeohashChannel
import com.pelrofen.zemzeme.nostr.LocationNotesManager
import com.pelrofen.zemzeme.ui.GeohashPickerActivity
import java.io.File
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.foundation.pager.PagerState

/**
 * One callback class for many small UI actions; [kind] selects the action and the
 * other fields hold the values it captured.
 */
class ActionTask(
    @JvmField val kind: Int,
    @JvmField val state: Any?,
    @JvmField val value: Any?,
    @JvmField val target: Any?,
    marker: Boolean
) : () -> Any? {

    // The overloads only differ in argument order; the trailing Byte just selects this one.
    constructor(value: Any?, target: Any?, state: Any?, kind: Int) : this(kind, state, value, target, false)

    /**
     * Maps its arguments to the same fields as the four-argument constructor, only taking target
     * and value in swapped positions; marker is ignored here just as in the primary constructor.
     */
    constructor(target: Any?, value: Any?, state: Any?, kind: Int, marker: Byte) :
        this(kind, state, value, target, false)

    /**
     * Builds a kind 3 task, which copies the message content to the clipboard and then runs
     * onCopied.
     */
    constructor(clipboard: ClipboardManager, message: ChatMessage, onCopied: () -> Unit) :
        this(3, message, clipboard, onCopied, false)

    /**
     * Each branch casts its fields unchecked, so a wrong slot type fails only when the action
     * runs, never when the task is built.
     */
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val key = value as String
                // The backspace glyph goes to the delete callback in target, and any other key
                // goes to the input callback in state: key "7" calls state("7").
                if (key == "⌫") {
                    (target as () -> Unit)()
                } else {
                    (state as (String) -> Unit)(key)
                }
            }
            1 -> {
                val text = (value as MutableState<String>).value.trim()
                // Input is trimmed first, so text of only spaces counts as blank and sets the
                // error flag in target instead of being submitted.
                if (text.isBlank()) {
                    (target as MutableState<Boolean>).value = true
                } else {
                    (state as (String) -> Unit)(text)
                }
            }
            2 -> {
                val idx = (target as IconAliasSelection).index
                val ctx = value as Context
                // The saved index defaults to 1 when nothing was stored, so the first switch
                // treats alias 1 as the previous one.
                val prefs = ctx.getSharedPreferences("icon_switch_prefs", 0)
                val prev = prefs.getInt("current_alias_index", 1)
                val pm = ctx.packageManager
                val next = "com.pelrofen.zemzeme.iconswitch.Alias_$idx"
                // The chosen alias is enabled before the previous one is disabled, so at least one
                // of them stays enabled between the two calls.
                pm.setComponentEnabledSetting(ComponentName("com.pelrofen.zemzeme", next), 1, 1)
                // Choosing the alias that is already current must not disable it.
                if (prev != idx) {
                    pm.setComponentEnabledSetting(ComponentName("com.pelrofen.zemzeme", "com.pelrofen.zemzeme.iconswitch.Alias_$prev"), 2, 1)
                }
                // Saving the new index tells the next switch which alias to disable.
                prefs.edit().putInt("current_alias_index", idx).apply()
                (state as MutableState<Any?>).value = null
                Toast.makeText(ctx, ctx.getString(R.string.icon_change_requested), 1).show()
            }
            3 -> {
                (value as ClipboardManager).setText(AnnotatedString((state as ChatMessage).content))
                (target as () -> Unit)()
            }
            4 -> {
                val vm = state as ChatViewModel
                val place = value as String
                // In a location channel the nickname is looked up among geohash participants and
                // blocked directly; in any other channel the block goes through the /block chat
                // command.
                if (vm.channelId.value is ChannelID.Location) {
                    val gvm = vm.geohashViewModel
                    val repo = gvm
                    val peer = repo.findPubkeyByNickname(place)
                    if (peer != null) {
                        // Participant lists and counts are recomputed only after the block is
                        // stored.
                        gvm.blockedUsersStore.blockUser(peer)
                        repo.refreshGeohashPeople()
                        repo.updateReactiveParticipantCounts()
                        gvm.messageSink.addMessage(
                            ChatMessage(
                                sender = "system",
                                content = "blocked $place in geohash channels",
                                timestamp = Date()
                            )
                        )
                    } else {
                        // An unknown nickname only adds a system message; nothing is blocked, but
                        // the closing callback in target still runs.
                        gvm.messageSink.addMessage(
                            ChatMessage(
                                sender = "system",
                                content = "user '$place' not found in current geohash",
                                timestamp = Date()
                            )
                        )
                    }
                } else {
                    vm.handleCommand("/block $place")
                }
                (target as () -> Unit)()
            }
            5 -> {
                val selected = value as MutableState<Country?>
                // Works as a back step: with a country selected it clears both the selection and
                // the search text; with none it runs the exit callback in target.
                if (selected.value != null) {
                    selected.value = null
                    (state as MutableState<String>).value = ""
                } else {
                    (target as () -> Unit)()
                }
            }
            6 -> {
                Unit.also {
                    (value as MutableState<WebView?>).value?.evaluateJavascript(
                        "window.getGeohash()",
                        GeohashPickResultCallback(target as GeohashPickerActivity, state as MutableState<String?>)
                    )
                }
            }
            7 -> {
                // The action target combines the channel's geohash with the string held in value.
                val channel = target as GeohashChannel
                (state as MutableState<ActionTarget?>).value =
                    ActionTarget("location", channel.geohash, value as String)
            }
            8 -> {
                (value as MutableState<Any?>).value = null
                (target as MutableState<Any?>).value = ""
                (state as MutableState<Boolean?>).value = false
            }
            // Passes the pick on, then closes the picker by setting target to false; kind 10 does
            // the same for an Area.
            9 -> {
                (state as (Country) -> Unit)(value as Country)
                (target as MutableState<Boolean>).value = false
            }
            10 -> {
                (state as (Area) -> Unit)(value as Area)
                (target as MutableState<Boolean>).value = false
            }
            11 -> {
                val input = state as MutableState<String>
                val text = input.value.trim()
                // Whitespace-only notes are not sent, and the input is cleared only after a send,
                // so unsent text stays in the field.
                if (text.isNotEmpty()) {
                    (target as LocationNotesManager).send(text, value as String)
                    input.value = ""
                }
            }
            // value is used when non-null, otherwise target; if both are null, the cast to String
            // throws.
            12 -> (state as (String) -> Unit)((value as String?) ?: target as String)
            13 -> {
                (target as ClipboardManager).setText(AnnotatedString(value as String))
                (state as MutableState<Boolean>).value = false
            }
            // Same copy as kind 13, but it confirms with a toast and uses state as the Context.
            14 -> {
                (target as ClipboardManager).setText(AnnotatedString(value as String))
                Toast.makeText(state as Context, "Peer ID copied", 1).show()
            }
            // The saved bootstrap node list is removed first; the flush job is then launched in
            // the given scope, and invoke returns without waiting for it.
            15 -> {
                (value as RelayStore).prefs.edit().remove("bootstrap_nodes").apply()
                (target as CoroutineScope).launch { RepositoryFlushJob(state as Node).run() }
            }
            else -> {
                // Any kind outside 0 to 15 saves the image shown on the current pager page into
                // the Downloads collection.
                val ctx = value as Context
                // An out-of-range page throws here, outside runCatching, so no failure toast
                // appears for it.
                val path = (target as List<String>)[(state as PagerState).currentPage].toString()
                val image = File(path)
                val saved = runCatching {
                    // The type comes only from the extension, ignoring case: "a.PNG" gives
                    // image/png, and any other extension falls back to image/jpeg.
                    val mimeType = when {
                        image.name.endsWith(".png", ignoreCase = true) -> "image/png"
                        image.name.endsWith(".webp", ignoreCase = true) -> "image/webp"
                        else -> "image/jpeg"
                    }
                    val values = ContentValues().apply {
                        put("_display_name", image.name)
                        put("mime_type", mimeType)
                        // On API 29 and later the row is inserted as pending and reset to 0 after
                        // the copy, so other apps do not see a half-written file.
                        if (Build.VERSION.SDK_INT >= 29) {
                            put("is_pending", 1)
                        }
                    }
                    val uri = ctx.contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)
                    // A null insert result skips the copy and shows no toast at all, because it is
                    // not an exception.
                    if (uri != null) {
                        ctx.contentResolver.openOutputStream(uri)?.use { output ->
                            image.inputStream().use { input ->
                                input.copyTo(output)
                            }
                        }
                        if (Build.VERSION.SDK_INT >= 29) {
                            ctx.contentResolver.update(
                                uri,
                                ContentValues().apply { put("is_pending", 0) },
                                null,
                                null
                            )
                        }
                        Toast.makeText(ctx, ctx.getString(R.string.downloads_saved), 1).show()
                    }
                }
                // An exception from insert, the stream copy or update ends up here and shows the
                // failure toast instead of propagating.
                if (saved.isFailure) {
                    Toast.makeText(ctx, ctx.getString(R.string.downloads_save_failed), 1).show()
                }
            }
        }
        return Unit
    }
}
