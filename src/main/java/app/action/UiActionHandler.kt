/*
 * One callable object serves as several UI callbacks, with kind choosing which branch of invoke
 * runs. Every constructor fills the same untyped slots (subject, state, related and extra), and
 * each branch casts them back to the types it expects, so a handler built with slot types that
 * don't match its kind throws a ClassCastException on its first call. The nine branches cover
 * lifecycle observer registration, picking a message's sender, filling a lazy list, renaming,
 * focus handling, taps on annotated text, scanned codes, particle animation frames and media
 * seeking. Branch 0 returns a DisposeRunnable and every other branch returns Unit.
 */
package app.action

import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleOwner
import app.chat.ActionTarget
import app.chat.ChatViewModel
import app.chat.splitNameSuffix
import app.chat.ItemContentType
import app.chat.ItemKeyFunction
import app.chat.ItemRowContent
import app.chat.LayoutHostUpdate
import app.flow.DisposeRunnable
import app.lazy.ItemProvider
import app.model.ChatMessage
import app.model.MessageType2
import app.provider.SplashViewProvider
import app.qr.CommandResult
import app.qr.QrPayloads
import app.sheet.ParticleField
import app.util.StateUtils
import com.pelrofen.zemzeme.geohash.ChannelID
import com.pelrofen.zemzeme.geohash.GeohashChannel
import com.pelrofen.zemzeme.geohash.GeohashChannelLevel
import com.pelrofen.zemzeme.geohash.LocationChannelManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import verification.VerificationService.Companion.parseVerificationUrl
import java.util.Locale
import kotlin.jvm.internal.Ref

/** Shared handler for several UI callbacks; [kind] selects the callback. */
@Suppress("UNCHECKED_CAST")
@OptIn(ExperimentalMaterial3Api::class)
class UiActionHandler : (Any?) -> Any? {
    /**
     * Values 0 through 7 each have their own branch; any other value falls through to the
     * media-seek branch at the end of invoke.
     */
    val kind: Int
    /**
     * Main input of each branch: a LifecycleOwner, ChatViewModel, item list, CoroutineScope,
     * AnnotatedString, code callback, frame-time holder or MediaPlayer, depending on kind.
     */
    val subject: Any?
    val state: MutableState<Any?>
    /**
     * Typed Any? because it holds a MutableState for some kinds, a LazyListState for kind 4 and a
     * haptics object for kind 5.
     */
    val related: Any?
    val extra: Any?

    constructor(
        kind: Int,
        state: MutableState<Any?>,
        related: MutableState<Any?>,
        extra: MutableState<Any?>,
        subject: Any?
    ) {
        this.kind = kind
        this.subject = subject
        this.state = state
        this.related = related
        this.extra = extra
    }

    /**
     * Always builds a kind 4 handler, putting the scope, sheet state and list state into the slots
     * the focus branch reads.
     */
    constructor(
        scope: CoroutineScope,
        state: MutableState<Any?>,
        isActive: SheetState,
        target: LazyListState
    ) {
        this.kind = 4
        this.subject = scope
        this.state = state
        this.extra = isActive
        this.related = target
    }

    /**
     * Differs from the next overload only in the static type of related; a MutableState argument
     * resolves here, and both store the same slots.
     */
    constructor(
        subject: Any?,
        extra: Any?,
        state: MutableState<Any?>,
        related: MutableState<Any?>,
        kind: Int
    ) {
        this.kind = kind
        this.subject = subject
        this.extra = extra
        this.state = state
        this.related = related
    }

    constructor(
        subject: Any?,
        extra: Any?,
        related: Any?,
        state: MutableState<Any?>,
        kind: Int
    ) {
        this.kind = kind
        this.subject = subject
        this.extra = extra
        this.related = related
        this.state = state
    }

    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                val pending = related as MutableState<Any?>
                val provider = extra as SplashViewProvider
                // The observer shares the splash provider and both states, and the returned
                // DisposeRunnable receives the owner and observer that were just registered.
                val observer = LifecycleStateObserver(provider, state, pending)
                val owner = subject as LifecycleOwner
                owner.lifecycle.addObserver(observer)
                return DisposeRunnable(6, owner, observer)
            }
            1 -> {
                val message = arg as ChatMessage
                val isMessage = message.type == MessageType2.Message
                val current = (subject as ChatViewModel).nickname.value
                val sender = message.sender
                val isCurrent = sender == current
                // Skipped only when the message is not of type Message and was sent under the
                // current nickname; a plain Message from oneself still goes through. When it
                // passes, the name part from splitNameSuffix, the message and true are written to
                // the three states.
                if (isMessage || !isCurrent) {
                    val name = splitNameSuffix(sender).first
                    state.value = name
                    (related as MutableState<Any?>).value = message
                    (extra as MutableState<Any?>).value = true
                }
                return Unit
            }
            2 -> {
                // Registers one lazy item per list element, with ItemProvider supplying keys,
                // ItemContentType the content types, and ItemRowContent drawing each row with the
                // extra callback and both states.
                val scope = arg as LazyListScope
                val keySelector = ItemKeyFunction(8)
                val items = subject as List<*>
                val size = items.size
                val key = ItemProvider(9, keySelector, items)
                val contentType = ItemContentType(0, items)
                val onItemAction = extra as Function2<*, *, *>
                val content = ItemRowContent(items, onItemAction, state, related as MutableState<Any?>)
                scope.items(size, key, contentType, content)
                return Unit
            }
            3 -> {
                val newName = arg as String
                val key = (extra as ActionTarget).key
                (subject as ChatViewModel).rename(key, newName)
                // Both states are reset only after rename returns; if rename throws, they keep
                // their values.
                state.value = null
                (related as MutableState<Any?>).value = null
                return Unit
            }
            4 -> {
                val focus = arg as FocusState
                val focused = focus.isFocused
                // The focus flag is written on every change, but only gaining focus launches a new
                // LayoutHostUpdate coroutine with the sheet and list state; losing focus just
                // stores false.
                this.state.value = focused
                if (focus.isFocused) {
                    val host = extra as SheetState
                    val target = related as LazyListState
                    (subject as CoroutineScope).launch(block = LayoutHostUpdate(host, target))
                }
                return Unit
            }
            5 -> {
                val tap = arg as Offset
                // state holds the text's layout result; until the text has been laid out it is
                // null and taps are ignored.
                val layout = state.value as TextLayoutResult?
                if (layout != null) {
                    val position = tap
                    // Maps the tap position to a character offset so the annotations covering that
                    // character can be found.
                    val offset = layout.getOffsetForPosition(position)
                    val text = subject as AnnotatedString
                    val geohashAnnotations = text.getStringAnnotations("geohash_click", offset, offset)
                    val isEmpty = geohashAnnotations.isEmpty()
                    val context = extra as Context
                    val haptics = related as k1.a_2
                    // A geohash annotation takes precedence; URL annotations are checked only when
                    // no geohash covers the tapped character.
                    if (!isEmpty) {
                        val geohash = geohashAnnotations.first().item
                        try {
                            val manager = LocationChannelManager.getInstance(context)
                            val length = geohash.length
                            // The level follows the geohash length, for example a five-character
                            // hash selects CITY, one of two characters or fewer selects REGION,
                            // and seven or more selects BLOCK.
                            val level = when {
                                length in 0..2 -> GeohashChannelLevel.REGION
                                length == 3 -> GeohashChannelLevel.AREA
                                length == 4 -> GeohashChannelLevel.PROVINCE
                                length == 5 -> GeohashChannelLevel.CITY
                                length == 6 -> GeohashChannelLevel.NEIGHBORHOOD
                                else -> GeohashChannelLevel.BLOCK
                            }
                            val lower = geohash.lowercase(Locale.ROOT)
                            val channel = GeohashChannel(level, lower)
                            // The teleported flag is set before the channel is selected; any
                            // exception from here is swallowed, and the haptic call below still
                            // runs.
                            manager.setTeleported(true)
                            manager.select(ChannelID.Location(channel))
                        } catch (e: Exception) {
                        }
                        // Haptic feedback fires after a geohash tap whether or not the channel
                        // switch succeeded.
                        haptics.a(9)
                    } else {
                        val urlAnnotations = text.getStringAnnotations("url_click", offset, offset)
                        if (!urlAnnotations.isEmpty()) {
                            val url = urlAnnotations.first().item
                            val link = if (!url.startsWith("http://", ignoreCase = true) &&
                                !url.startsWith("https://", ignoreCase = true)
                            ) "https://" + url else url
                            try {
                                val uri = Uri.parse(link)
                                val intent = Intent("android.intent.action.VIEW", uri)
                                intent.addFlags(268435456)
                                context.startActivity(intent)
                            } catch (e: Exception) {
                            }
                            // A tap on text with neither annotation produces no haptic feedback.
                            haptics.a(9)
                        }
                    }
                }
                return Unit
            }
            6 -> {
                val code = arg as String
                // The app's own payloads (those QrPayloads knows) go to the subject callback, then
                // the extra callback; anything else is tried as a peer's verification code.
                if (QrPayloads.parseUri(code) !is CommandResult.Unknown) {
                    (subject as (String) -> Any?)(code)
                    (extra as () -> Any?)()
                } else {
                    // state is set to 0 only when the code parses as a verification request and
                    // startVerification returns true; otherwise nothing changes.
                    val request = parseVerificationUrl(code)
                    if (request != null && (related as ChatViewModel).startVerification(request)) {
                        state.value = 0
                    }
                }
                return Unit
            }
            7 -> {
                val frameTimeNanos = arg as Long
                val lastFrame = subject as Ref.LongRef
                val last = lastFrame.element
                if (last != 0L) {
                    // Integer division truncates, so going from 1,000,000,000 ns to 1,016,700,000
                    // ns gives 16 ms, while a gap of 7,999,999 ns gives 7 and moves nothing. A
                    // zero timestamp marks the first frame, which only records the time.
                    val elapsedMs = (frameTimeNanos - last) / 1000000L
                    // Particles move only after at least 8 ms have passed since the last frame.
                    if (elapsedMs >= 8L) {
                        val speed = (state.value as Number).toFloat()
                        val elapsed = elapsedMs.toFloat()
                        val field = extra as ParticleField
                        val particles = field.particles
                        val size = particles.size
                        var i = 0
                        while (i < size) {
                            val particle = particles[i]
                            i++
                            val x = particle.x
                            val vx = particle.vx
                            // Displacement is velocity times elapsed milliseconds times the speed
                            // from state.
                            val newX = vx * elapsed * speed + x
                            particle.x = newX
                            val y = particle.y
                            val vy = particle.vy
                            val newY = vy * elapsed * speed + y
                            particle.y = newY
                            // Bounce off the edges of the field.
                            if (newX < 0.0f) {
                                particle.x = -newX
                                particle.vx = -vx
                            }
                            val currentX = particle.x
                            val width = field.width
                            if (currentX > width) {
                                particle.x = width * 2.0f - currentX
                                particle.vx = -particle.vx
                            }
                            if (newY < 0.0f) {
                                particle.y = -newY
                                particle.vy = -vy
                            }
                            val currentY = particle.y
                            val height = field.height
                            if (currentY > height) {
                                particle.y = height * 2.0f - currentY
                                particle.vy = -particle.vy
                            }
                        }
                        // The counter goes up once per frame that moved the particles, not once
                        // per callback.
                        val frameCount = related as MutableIntState
                        frameCount.intValue = frameCount.intValue + 1
                    }
                }
                // The timestamp updates only on the first frame and on frames that moved the
                // particles, so intervals shorter than 8 ms are carried over.
                if (last == 0L || (frameTimeNanos - last) / 1000000L >= 8L) {
                    lastFrame.element = frameTimeNanos
                }
                return Unit
            }
            else -> {
                val player = subject as MediaPlayer
                val progress = extra as MutableState<Any?>
                val fraction = arg as Float
                val value = fraction
                // Seeking happens only while the state flag is true and the duration is positive.
                if (StateUtils.isTrue(state)) {
                    val duration = related as MutableState<*>
                    if ((duration.value as Number).toInt() > 0) {
                        // The fraction is scaled by the duration, truncated and clamped, so 0.25
                        // of 200000 gives 50000 and 1.2 is clamped to 200000; seekTo reads this
                        // value as milliseconds.
                        val position = (value * (duration.value as Number).toInt()).toInt()
                            .coerceIn(0, (duration.value as Number).toInt())
                        try {
                            player.seekTo(position)
                            // Progress is updated only when seekTo does not throw.
                            progress.value = fraction
                        } catch (e: Exception) {
                        }
                    }
                }
                return Unit
            }
        }
    }
}
